/*
 * End-to-end tests of the statistic listeners. Each test starts a TestServer whose settings.yml
 * holds the private key of a new website and a gameplay name, fires Bukkit events or console lines
 * as one returning player, and polls the website until the uploaded value holds the expected
 * pieces. Values are strings of "|Name.key:value|" pieces, read per gameplay, player UUID and
 * category such as Activity or Kills. Uploads happen on quit, reload and stop, or once enough
 * updates build up, so several tests quit or stop before they check.
 */
package me.ixsaren.minecraftserverwebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.CraftEntity;
import org.bukkit.craftbukkit.v1_16_R3.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.CraftPlayer;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.junit.After;
import org.junit.Test;

import standin.webapi.WebApiServer.Website;

/**
 * Each listener's events, fired through the server stand-in at a player who has played before,
 * and the values that reach the web API stand-in.
 */
public class StatisticsIT {

    /**
     * Read by value even after the server is closed, so a final upload at stop can still be
     * checked.
     */
    private Website website;
    private TestServer s;
    private CraftPlayer steve;

    /**
     * A minimal living entity whose only role is the Monster interface, which decides the branches
     * the listeners take.
     */
    private static class Zombie extends CraftLivingEntity implements Monster {
        Zombie(TestServer s) {
            super(EntityType.ZOMBIE, s.server.world);
        }
    }

    private static class Cow extends CraftLivingEntity implements Animals {
        Cow(TestServer s) {
            super(EntityType.COW, s.server.world);
        }
    }

    /**
     * getShooter returns the player passed in, so listeners credit that player with the arrow's
     * hit or damage.
     */
    private static class Arrow extends CraftEntity implements Projectile {
        private final ProjectileSource shooter;

        Arrow(TestServer s, ProjectileSource shooter) {
            super(EntityType.ARROW, s.server.world);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    /**
     * Always carries bread, so the drop and fishing tests expect "bread".
     */
    private static class DroppedItem extends CraftEntity implements Item {
        DroppedItem(TestServer s) {
            super(EntityType.DROPPED_ITEM, s.server.world);
        }

        @Override
        public ItemStack getItemStack() {
            return new ItemStack(Material.BREAD);
        }
    }

    /** A server with a website and that gameplay, and Steve online in his second session. */
    private void start(String gameplay) throws Exception {
        String key = TestServer.createWebsite();
        website = TestServer.api().websites.get(key);
        // Written before start so the key and gameplay are in place at load; the quotes keep an
        // empty gameplay a string.
        s = new TestServer().write("settings.yml", "private_key: " + key + "\ngameplay: '" + gameplay + "'\n").start();
        // The first session records nothing, so the player joins, quits and joins again, and steve
        // holds the second join's player.
        s.join("Steve");
        s.line("quit Steve");
        steve = s.join("Steve");
    }

    @After
    public void stop() throws Exception {
        // Tests that stop the server themselves set s to null, so it is not closed twice.
        if (s != null) {
            s.close();
        }
    }

    private String value(String key) {
        // Every statistic here is read under the "survival" gameplay and the player's UUID string.
        return website.statistic("survival", steve.getUniqueId().toString(), key);
    }

    /** Waits until Steve's value of that key holds every part, and returns it. */
    private String await(String key, String... parts) {
        // Polls every 20 ms for up to ten seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; TestServer.sleep(20)) {
            String value = value(key);
            boolean all = value != null;
            for (String part : parts) {
                // A null value never reaches contains, because all is already false and && stops
                // there.
                all = all && value.contains(part);
            }
            if (all) {
                return value;
            }
        }
        // fail throws, so the null return after it is never reached.
        fail(key + " of Steve is " + value(key));
        return null;
    }

    @Test
    public void activityListenerCountsBrokenBlocksAndOres() throws Exception {
        start("survival");
        // A diamond ore counts both as a broken block and as an ore, and its name is stored lower
        // case with a hyphen, "diamond-ore".
        s.fire(new BlockBreakEvent(new CraftBlock(Material.DIAMOND_ORE), steve));
        await("World", "|Blocks_Broken.amount:1|", "|Blocks_Broken.blocks:diamond-ore|", "|Ores_Mined.amount:1|", "|Ores_Mined.ores:diamond-ore|");
        s.fire(new PlayerFishEvent(steve, new DroppedItem(s), PlayerFishEvent.State.CAUGHT_FISH));
        await("World", "|Fishing_Successes.amount:1|", "|Fishing_Successes.items_caught:bread|");
    }

    @Test
    public void blockInteractListenerCountsChests() throws Exception {
        start("survival");
        s.fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new CraftBlock(Material.TRAPPED_CHEST)));
        await("Interactions", "|Chests_Interacted.amount:1|", "|Chests_Interacted.chests:trapped-chest|");
        s.fire(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new CraftBlock(Material.CHEST)));
        // The second chest only shows after the quit uploads it; list items are joined in order
        // with a comma and a space.
        s.line("quit Steve");
        await("Interactions", "|Chests_Interacted.amount:2|", "|Chests_Interacted.chests:trapped-chest, chest|");
    }

    @Test
    public void commandListenerCountsBans() throws Exception {
        start("survival");
        s.join("Alex");
        s.line("as Steve /ban Alex");
        // The ban is counted for the player who ran the command, with the banned name as its list
        // item.
        await("Moderation", "|Players_Banned.amount:1|", "|Players_Banned.players:Alex|");
        s.line("as Steve /tp Steve Alex");
        // For "/tp Steve Alex" the listed player is the second argument, the destination.
        await("Moderation", "|Players_Teleported.amount:1|", "|Players_Teleported.players:Alex|");
    }

    @Test
    public void deathListenerCountsKills() throws Exception {
        start("survival");
        Zombie zombie = new Zombie(s);
        // Setting killer credits the death to the player.
        zombie.killer = steve;
        s.fire(new EntityDeathEvent(zombie));
        await("Kills", "|Mobs_Killed.amount:1|", "|Mobs_Killed.mobs:zombie|", "|Mobs_Killed.kill_streak:1|");

        CraftPlayer alex = s.join("Alex");
        alex.killer = steve;
        s.fire(new PlayerDeathEvent(alex, "Alex was slain by Steve"));
        s.fire(new PlayerDeathEvent(alex, "Alex was slain by Steve"));
        // Three kills of the same player with the killer's own death between the second and third:
        // amount reaches 3, the death resets the player streak so the third kill makes it 1, and
        // the mob streak drops to 0.
        s.fire(new PlayerDeathEvent(steve, "Steve died"));
        s.fire(new PlayerDeathEvent(alex, "Alex was slain by Steve"));
        s.line("quit Steve");
        await("Kills", "|Players_Killed.amount:3|", "|Players_Killed.players:Alex|", "|Players_Killed.kill_streak:1|", "|Mobs_Killed.kill_streak:0|");
    }

    @Test
    public void itemListenerCountsDrops() throws Exception {
        start("survival");
        s.fire(new PlayerDropItemEvent(steve, new DroppedItem(s)));
        await("Inventory", "|Items_Dropped.amount:1|", "|Items_Dropped.items:bread|");
    }

    @Test
    public void movementListenerCountsTeleports() throws Exception {
        start("survival");
        s.fire(new PlayerTeleportEvent(steve, new Location(s.server.world, 0, 64, 0), new Location(s.server.world, 3, 64, 0)));
        // Distance is the straight line between the two locations, (0,64,0) to (3,64,0) giving
        // 3.0.
        await("Movement", "|Times_Teleported.amount:1|", "|Times_Teleported.worlds:world|", "|Times_Teleported.distance:3.0|");
    }

    @Test
    public void teleportOfAFlyingPlayerAddsNoDistanceTravelled() throws Exception {
        start("survival");
        steve.flying = true;
        s.fire(new PlayerTeleportEvent(steve, new Location(s.server.world, 0, 64, 0), new Location(s.server.world, 10, 64, 0)));
        s.line("quit Steve");
        // Waiting for Times_Left makes sure the quit upload has arrived before the Movement value
        // is compared.
        await("Activity", "|Times_Left.amount:1|");
        // Exact equality shows that no other Movement key, such as a distance travelled, was added
        // while flying.
        assertEquals("|Times_Teleported.amount:1||Times_Teleported.worlds:world||Times_Teleported.distance:10.0|", value("Movement"));
    }

    @Test
    public void vitalsListenerAddsUpDamageTaken() throws Exception {
        start("survival");
        // Damage of 2.5 is summed unchanged, and the FALL cause is stored as "fall".
        s.fire(new EntityDamageEvent(steve, DamageCause.FALL, 2.5));
        await("Survival", "|Hearts_Lost.amount:2.5|", "|Hearts_Lost.reasons:fall|");
        s.fire(new InventoryClickEvent(steve, steve.inventory, ClickType.SHIFT_LEFT, new ItemStack(Material.IRON_BOOTS)));
        await("Survival", "|Armors_Worn.amount:1|", "|Armors_Worn.armors:iron-boots|");
        steve.inventory.boots = new ItemStack(Material.IRON_BOOTS);
        // Shift-clicking boots that are already worn is not counted, so after quit and stop the
        // count is still 1.
        s.fire(new InventoryClickEvent(steve, steve.inventory, ClickType.SHIFT_LEFT, steve.inventory.boots));
        s.line("quit Steve");
        s.close();
        // Set to null so the @After method does not stop the server again.
        s = null;
        assertTrue(value("Survival").contains("|Armors_Worn.amount:1|"));
    }

    @Test
    public void chatListenerCountsMessagesAndCommands() throws Exception {
        start("survival");
        s.line("as Steve hello");
        await("Activity", "|Chat_Messages_Sent.amount:1|");
        s.line("as Steve /msw");
        // The slash is dropped, so "/msw" is listed as "msw".
        await("Activity", "|Commands_Executed.amount:1|", "|Commands_Executed.commands:msw|");
    }

    @Test
    public void aListOfTwoItemsKeepsTheValuesBeforeAndAfterItThroughAQuit() throws Exception {
        start("survival");
        s.line("as Steve /msw");
        s.line("as Steve /help");
        s.line("as Steve hi");
        s.line("quit Steve");
        s.join("Steve");
        s.line("quit Steve");
        // Two more sessions after start: the joins in start and here make Times_Joined 2, the
        // quits here make Times_Left 2, and the single chat line stays 1.
        await("Activity", "|Times_Joined.amount:2|", "|Commands_Executed.amount:2|", "|Commands_Executed.commands:msw, help|",
                "|Chat_Messages_Sent.amount:1|", "|Times_Left.amount:2|");
    }

    @Test
    public void connectionListenerCountsJoinsKicksAndQuits() throws Exception {
        start("survival");
        await("Activity", "|Times_Joined.amount:1|");
        s.fire(new PlayerKickEvent(steve, "Flying is not enabled", "Steve left the game"));
        // The kick reason is read back in lower case.
        await("Activity", "|Times_Kicked.amount:1|", "|Times_Kicked.reasons:flying is not enabled|");
        s.line("quit Steve");
        await("Activity", "|Times_Left.amount:1|");
    }

    @Test
    public void projectileListenerKeepsTheHitPercentage() throws Exception {
        start("survival");
        s.fire(new ProjectileHitEvent(new Arrow(s, steve), new Cow(s)));
        await("Accuracy", "|Hits_Dealt.amount:1|", "|Percentage.amount:100|");
        s.fire(new ProjectileHitEvent(new Arrow(s, steve), null));
        s.fire(new ProjectileHitEvent(new Arrow(s, steve), null));
        // One hit and two misses: 1 * 100 / 3 leaves Percentage at 33.
        await("Accuracy", "|Hits_Missed.amount:1|", "|Percentage.amount:33|");
    }

    @Test
    public void playerCheckCountsDamageDealtAndTheCauseOfDeath() throws Exception {
        start("survival");
        // The arrow's damage goes to the player who shot it, so hitting a cow for 4.0 adds
        // Animals_Damaged 4.0.
        s.fire(new EntityDamageByEntityEvent(new Arrow(s, steve), new Cow(s), DamageCause.PROJECTILE, 4.0));
        await("Damage", "|Animals_Damaged.amount:4.0|");

        s.fire(new EntityDamageByEntityEvent(new Zombie(s), steve, DamageCause.ENTITY_ATTACK, 3.0));
        // The zombie's hit is still the last damager and there is no player killer, so the death
        // counts as Deaths_By_Mobs.
        s.fire(new PlayerDeathEvent(steve, "Steve was slain by Zombie"));
        await("Deaths", "|Deaths_By_Mobs.amount:1|");
    }

    @Test
    public void firstSessionRecordsNothing() throws Exception {
        start("survival");
        s.join("Newbie");
        s.line("as Newbie hello");
        s.line("quit Newbie");
        // After the first session's chat and quit, only the second join is uploaded.
        s.join("Newbie");
        String uuid = s.server.getPlayerExact("Newbie").getUniqueId().toString();
        // Polls until any Activity value appears, since await only watches the usual player.
        for (long end = System.currentTimeMillis() + 10000; website.statistic("survival", uuid, "Activity") == null && System.currentTimeMillis() < end; ) {
            TestServer.sleep(20);
        }
        assertEquals("|Times_Joined.amount:1|", website.statistic("survival", uuid, "Activity"));
    }

    @Test
    public void firstUploadAlsoSendsNameJoinDateAndStaff() throws Exception {
        start("survival");
        await("Activity", "|Times_Joined.amount:1|");
        assertEquals("Steve", value("last_name"));
        // join_date is the day part of the Timestamp text, its first ten characters.
        assertEquals(new Timestamp(steve.getFirstPlayed()).toString().substring(0, 10), value("join_date"));
        assertEquals("0", value("staff"));
    }

    @Test
    public void amountsAddUpAndAreUploadedPastTheLimitOnReloadOnQuitAndOnStop() throws Exception {
        start("survival");
        Zombie zombie = new Zombie(s);
        zombie.killer = steve;
        s.fire(new EntityDeathEvent(zombie));
        await("Kills", "|Mobs_Killed.amount:1|");
        // Kills 2 to 12, eleven events, pass the upload limit without any quit or reload.
        for (int i = 2; i <= 12; i++) {
            s.fire(new EntityDeathEvent(zombie));
        }
        // Kills upload after 10 updates that follow the first value.
        await("Kills", "|Mobs_Killed.amount:12|");

        Cow cow = new Cow(s);
        cow.killer = steve;
        s.fire(new EntityDeathEvent(cow));
        await("Kills", "|Animals_Killed.amount:1|", "|Animals_Killed.kill_streak:1|", "|Animals_Killed.animals:cow|");
        s.fire(new EntityDeathEvent(cow));
        s.fire(new EntityDeathEvent(cow));
        // Reload uploads the pending count, three cow kills.
        s.line("msw reload");
        await("Kills", "|Animals_Killed.amount:3|");

        s.fire(new EntityDeathEvent(cow));
        s.fire(new EntityDeathEvent(cow));
        // The quit uploads 5 cows and leaves the mob count of 12 in place.
        s.line("quit Steve");
        await("Kills", "|Animals_Killed.amount:5|", "|Mobs_Killed.amount:12|");

        steve = s.join("Steve");
        s.fire(new EntityDeathEvent(cow));
        s.fire(new EntityDeathEvent(cow));
        // The sleep gives the last two kills time to be handled; stopping the server then uploads
        // them, which makes 7.
        TestServer.sleep(1000);
        s.close();
        s = null;
        assertTrue(value("Kills").contains("|Animals_Killed.amount:7|"));
    }

    @Test
    public void nothingIsSentWhileGameplayIsEmpty() throws Exception {
        start("");
        s.line("as Steve hello");
        s.line("quit Steve");
        // Waiting for the leave message and one more second leaves time for any upload to arrive.
        s.await("Steve left the game");
        TestServer.sleep(1000);
        assertTrue(website.statistics.isEmpty());
    }
}
