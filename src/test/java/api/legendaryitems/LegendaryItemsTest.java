/*
 * Drives the plug-in through StubServer as typed lines and checks the messages those lines leave
 * behind. Before every test the item registry is emptied and a fresh server is built, which
 * enables the plug-in again and re-registers its example items. The helpers run lines, pull combo
 * counts out of the "left on air" messages, read the main hand and build sticks with chosen lore
 * and regKey tags.
 */
package api.legendaryitems;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.github.mrblobman.nbt.NBTCompoundTag;
import io.github.mrblobman.nbt.TagFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import me.talraren.itemexample.ItemRPGExample;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

/** Runs the plug-in in the stand-in server, as typed lines of a player or the console. */
public class LegendaryItemsTest {
    private static final String CLICK = "click LEFT_CLICK_AIR";
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Cleared before the server is built, because building it enables the plug-in and refills
        // this static map; clearing afterwards would leave the map empty.
        LegendaryItems.items.clear();
        server = new StubServer();
    }

    /**
     * Empties the log first, so the result holds only what these lines produced; the list is the
     * server's own, so the next run clears it too.
     */
    private List<String> run(String... lines) {
        server.messages.clear();
        for (String line : lines) {
            server.handle(line);
        }
        return server.messages;
    }

    /** The combo counts that "left on air" handlers received. */
    private List<String> combos(String... lines) {
        // The prefix is 19 characters long, so "Steve: left on air 3" becomes "3"; other messages
        // are dropped.
        return run(lines).stream().filter(m -> m.startsWith("Steve: left on air "))
                .map(m -> m.substring(19)).collect(Collectors.toList());
    }

    private ItemStack hand() {
        return server.player.getInventory().getItemInMainHand();
    }

    @Test
    public void enablingRegistersCommandListenerAndExampleItems() {
        assertEquals(new HashSet<>(asList("example", "exampleMat", "exampleMat2")), LegendaryItems.items.keySet());
        assertTrue(server.getPluginCommand("li").getExecutor() instanceof LICommand);
        assertEquals(asList("1"), combos("/li get example", CLICK));
    }

    @Test
    public void getGivesTheItemOrSaysWhyNot() {
        // The give message comes first, then the hand line with type, display name, both lore
        // lines and the regKey tag.
        assertEquals(asList("Steve: \u00a7aIn you main hand the item has been given!",
                "hand: STONE Example [Example, Second line] {regKey: example}"), run("/li get example stone", "hand"));
        // With no material typed the item comes as DIAMOND_AXE; index 1 skips the give message.
        assertEquals("hand: DIAMOND_AXE Example [Example, Second line] {regKey: example}", run("/li get example", "hand").get(1));
        // Neither failing get touches the hand: exampleMat2 has no default material and none was
        // typed, and nothing is unregistered, so the axe stays.
        assertEquals(asList("Steve: \u00a7cStandart material no set in item. Set in code standart material or type: /li help for find, more info!",
                "Steve: \u00a7cTyped item not have find in registration list. Check item name!",
                "hand: DIAMOND_AXE Example [Example, Second line] {regKey: example}"), run("/li get exampleMat2", "/li get nothing", "hand"));
    }

    @Test
    public void helpWrongUsageAndConsole() {
        // A bare /li, a fourth word and an unknown material all give wrong usage; the console is
        // refused even help.
        assertEquals(asList("Steve: /li get <item> <material>", "Steve: \u00a7cWrong command usage!", "Steve: \u00a7cWrong command usage!",
                "Steve: \u00a7cWrong command usage!", "console: \u00a7cYou can use command only in game!"),
                run("/li help", "/li", "/li get example stone more", "/li get example nothing", "console /li help"));
    }

    @Test
    public void eachClickCallsItsHandlers() {
        run("/li get example");
        // Each handler counts on its own: plain left climbs to 4 across air, block and shift,
        // while every specific handler reads 1; PHYSICAL produces nothing.
        assertEquals(asList("Steve: left 1", "Steve: left on air 1", "Steve: left 2", "Steve: left on block 1",
                "Steve: right 1", "Steve: right on air 1", "Steve: right 2", "Steve: right on block 1",
                "Steve: left 3", "Steve: left on air with shift 1", "Steve: left 4", "Steve: left on block with shift 1",
                "Steve: right 3", "Steve: right on air with shift 1", "Steve: right 4", "Steve: right on block with shift 1"),
                run("click LEFT_CLICK_AIR", "click LEFT_CLICK_BLOCK", "click RIGHT_CLICK_AIR", "click RIGHT_CLICK_BLOCK", "sneak on",
                        "click LEFT_CLICK_AIR", "click LEFT_CLICK_BLOCK", "click RIGHT_CLICK_AIR", "click RIGHT_CLICK_BLOCK", "click PHYSICAL"));
    }

    @Test
    public void combosStopAtMaxAndResetFortyTicksAfterTheLastClick() {
        run("/li get example");
        // Trace: five clicks reach 5 and the sixth stays at 5; 40 idle ticks restart at 1; clicks
        // 30 ticks apart then give 2 and 3, so the 40 ticks run from the latest click.
        assertEquals(asList("1", "2", "3", "4", "5", "5", "1", "2", "3", "1"), combos(CLICK, CLICK, CLICK, CLICK, CLICK, CLICK,
                "wait 40", CLICK, "wait 30", CLICK, "wait 30", CLICK, "wait 40", CLICK));
    }

    @Test
    public void joinDeathAndDropClearTheCombo() {
        run("/li get example");
        // A join does not clear at once: the click 19 ticks later still reads 2, the one at 20
        // ticks reads 1.
        assertEquals(asList("1", "2", "1", "1"), combos(CLICK, "join", "wait 19", CLICK, "wait 1", CLICK, "death", "wait 20", CLICK));
        // Kept because the server's drop empties the main hand; put back, the same stack reads 1
        // instead of 2.
        ItemStack axe = hand();
        run(CLICK, "drop");
        server.player.getInventory().setItemInMainHand(axe);
        assertEquals(asList("1"), combos(CLICK));
    }

    @Test
    public void otherPluginsMakeAndApplyTheirOwnItems() {
        RPGItem other = new ItemRPGExample("Other", new String[]{"Other lore"}, "other", 2, null);
        // The constructor itself registers the item under its key; no registerItem call is made
        // here.
        assertSame(other, LegendaryItems.items.get("other"));
        server.player.getInventory().setItemInMainHand(other.getItem(new ItemStack(Material.STICK)));
        assertEquals(asList("hand: STICK Other [Other lore] {regKey: other}", "Steve: right 1", "Steve: right on air 1"),
                run("hand", "click RIGHT_CLICK_AIR"));
    }

    /**
     * A null lore leaves the meta without lore and a null regKey writes an empty tag, so each
     * missing part can be tried alone.
     */
    private ItemStack stick(String lore, String regKey) {
        ItemStack stick = new ItemStack(Material.STICK);
        ItemMeta meta = stick.getItemMeta();
        meta.setLore(lore == null ? null : asList(lore));
        stick.setItemMeta(meta);
        NBTCompoundTag tag = TagFactory.get().newCompoundTag();
        if (regKey != null) {
            tag.putString("regKey", regKey);
        }
        TagFactory.get().getItemIODelegate().write(stick, tag);
        return stick;
    }

    @Test
    public void onlyItemsWithLoreAndARegisteredKeyReachHandlers() {
        for (ItemStack ignored : asList(null, new ItemStack(Material.STICK), stick(null, "example"), stick("lore", null), stick("lore", "unknown"))) {
            server.player.getInventory().setItemInMainHand(ignored);
            assertEquals(Collections.emptyList(), run(CLICK));
        }
        // A trailing colour reset on the key still matches example.
        server.player.getInventory().setItemInMainHand(stick("lore", "example\u00a7r"));
        assertEquals(asList("1"), combos(CLICK));
    }
}
