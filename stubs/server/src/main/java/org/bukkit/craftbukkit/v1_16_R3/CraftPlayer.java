// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

/**
 * A player with an offline-mode UUID. One who joined earlier in the run has played before. An op
 * has every permission; others have those added to permissions.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private boolean online, playedBefore;
    private long firstPlayed, lastPlayed;
    public boolean op, sneaking, sprinting, flying;
    public final Set<String> permissions = new HashSet<>();
    public final CraftInventory inventory = new CraftInventory(InventoryType.PLAYER);
    public ItemStack itemInHand;
    public int foodLevel = 20;

    public CraftPlayer(CraftServer server, String name) {
        super(EntityType.PLAYER, server.world);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    void join() {
        online = true;
        playedBefore = firstPlayed != 0;
        lastPlayed = System.currentTimeMillis();
        if (!playedBefore) {
            firstPlayed = lastPlayed;
        }
    }

    void quit() {
        online = false;
        lastPlayed = System.currentTimeMillis();
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** True once the first session of the run is over. */
    @Override
    public boolean hasPlayedBefore() {
        return firstPlayed != 0 && (playedBefore || !online);
    }

    @Override
    public long getFirstPlayed() {
        return firstPlayed;
    }

    @Override
    public long getLastPlayed() {
        return lastPlayed;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    @Override
    public InetSocketAddress getAddress() {
        return online ? new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565) : null;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public boolean isSprinting() {
        return sprinting;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public boolean canSee(Player player) {
        return true;
    }

    @Override
    public CraftInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }
}
