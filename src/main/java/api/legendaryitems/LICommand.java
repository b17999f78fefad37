/*
 * Handles the /li command for players. "/li get <item> [material]" looks up a registered RPGItem
 * by the typed name, builds its stack from the given or default material and puts it in the main
 * hand, and "/li help" prints the usage line. Every path returns true, so Bukkit never adds its
 * own usage text.
 */
package api.legendaryitems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LICommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {

        // Non-player senders are refused because the result goes into a player's hand.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED+"You can use command only in game!");
            return true;
        }
        Player player = (Player) sender;
        // Only two or three arguments reach the get branch; a first word other than get there
        // sends nothing.
        if(args.length > 1 && args.length < 4){
            if(args[0].equalsIgnoreCase("get")){
                String itemName = args[1];
                if(LegendaryItems.items.containsKey(itemName)){
                    Material material = null;
                    if(args.length == 3){
                        String materialName = args[2];
                        try {
                            // Upper-casing matches the enum constant, so diamond_sword becomes
                            // DIAMOND_SWORD; an unknown name throws and ends in the usage error.
                            material = Material.valueOf(materialName.toUpperCase());
                        } catch (IllegalArgumentException e) {
                            player.sendMessage(ChatColor.RED + "Wrong command usage!");
                            return true;
                        }
                    }
                    RPGItem item = LegendaryItems.items.get(itemName);
                    // A null material makes getItem fall back to the item's default, and null
                    // comes back when it has none.
                    ItemStack stack = item.getItem(material);
                    if(stack != null){
                        player.sendMessage(ChatColor.GREEN + "In you main hand the item has been given!");
                        player.getInventory().setItemInMainHand(stack);
                    } else {
                        player.sendMessage(ChatColor.RED + "Standart material no set in item. Set in code " +
                                "standart material or type: /li help for find, more info!");
                    }
                } else {
                    player.sendMessage(ChatColor.RED + "Typed item not have find in registration list. Check item name!");
                }
            }
        } else {
            // A single argument other than help gets no reply; zero or four or more arguments get
            // the usage error.
            if(args.length == 1){
                if(args[0].equalsIgnoreCase("help")){
                    player.sendMessage("/li get <item> <material>");
                }
            } else {
                player.sendMessage(ChatColor.RED + "Wrong command usage!");
            }
        }
        return true;
    }
}
