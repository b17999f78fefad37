// Stand-in for the Minecraft server: enables the plug-in that plugin.yml names, has one player (Steve),
// runs commands, passes events to the registered listeners and runs scheduled tasks as its ticks advance.
package stubserver;

import io.github.mrblobman.nbt.TagFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server, PluginManager, BukkitScheduler {
    /** Every message sent, as "receiver: text", until the reader clears it. */
    public final List<String> messages = new ArrayList<>();
    public final CommandSender console = message -> messages.add("console: " + message);
    private boolean sneaking;
    public final Player player = new Player() {
        private final PlayerInventory inventory = new PlayerInventory();

        public PlayerInventory getInventory() {
            return inventory;
        }

        public boolean isSneaking() {
            return sneaking;
        }

        public void sendMessage(String message) {
            messages.add("Steve: " + message);
        }
    };
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private long tick;
    private int lastTaskId;

    public StubServer() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(StubServer.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        Class<?> main = Class.forName((String) description.get("main"));
        ((JavaPlugin) main.getDeclaredConstructor().newInstance()).onEnable();
    }

    /** Carries out one typed line: a command, "console /command", "click ACTION", "sneak on|off", "drop", "join", "death", "wait TICKS" or "hand". */
    public void handle(String line) {
        line = line.trim();
        String[] words = line.split(" +");
        ItemStack hand = player.getInventory().getItemInMainHand();
        switch (words[0]) {
            case "console":
                command(console, line.substring(7).trim());
                break;
            case "click":
                Action action = Action.valueOf(words[1]);
                fire(new PlayerInteractEvent(player, action, hand, action.name().endsWith("_BLOCK") ? new Block() { } : null));
                break;
            case "sneak":
                // Only sets the flag; Bukkit would also fire a PlayerToggleSneakEvent.
                sneaking = words[1].equals("on");
                break;
            case "drop":
                player.getInventory().setItemInMainHand(null);
                fire(new PlayerDropItemEvent(() -> hand));
                break;
            case "join":
                fire(new PlayerJoinEvent(player));
                break;
            case "death":
                fire(new PlayerDeathEvent(player));
                break;
            case "wait":
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick++;
                    for (Map.Entry<Integer, Task> task : new ArrayList<>(tasks.entrySet())) {
                        if (task.getValue().due <= tick && tasks.remove(task.getKey()) != null) {
                            task.getValue().run.run();
                        }
                    }
                }
                break;
            case "hand":
                if (hand == null) {
                    messages.add("hand: empty");
                    break;
                }
                ItemMeta meta = hand.getItemMeta();
                messages.add("hand: " + hand.getType() + " " + meta.getDisplayName() + " " + meta.getLore() + " "
                        + TagFactory.get().getItemIODelegate().read(hand));
                break;
            default:
                command(player, line);
        }
    }

    private void command(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The boolean result is ignored; Bukkit sends the command's usage message when it is
            // false.
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
    }

    private void fire(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public methods are found here; Bukkit also registers non-public handler
                // methods.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // A failing handler stops the dispatch and reaches the caller here; Bukkit
                        // logs the error and calls the remaining listeners.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void broadcastMessage(String message) {
        messages.add("broadcast: " + message);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored; Bukkit refuses listeners from a plugin that is not
        // enabled.
        listeners.add(listener);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable run, long delay) {
        int id = ++lastTaskId;
        tasks.put(id, new Task(tick + delay, run));
        return () -> id;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    private static class Task {
        final long due;
        final Runnable run;

        Task(long due, Runnable run) {
            this.due = due;
            this.run = run;
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; server.messages.clear()) {
            try {
                if (!line.trim().isEmpty()) {
                    server.handle(line);
                }
            } catch (RuntimeException e) {
                server.messages.add("error: " + e);
            }
            server.messages.forEach(System.out::println);
        }
    }
}
