/*
 * Credits damage that players deal to the kind of target hit, and decides the cause of each player
 * death. Every hit on a player stores its damager in a static map, with a projectile replaced by
 * the entity that shot it. At death that entry is taken out and, together with the killer, picks
 * the death category; clear removes a player's entry without a death.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.HashMap;
import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Damage that players deal, and what their deaths were caused by. The last entity to damage each
 * player is kept until that player dies or quits.
 */
public class PlayerCheck implements Listener {

    /**
     * Keyed by the damaged player's UUID; a later hit overwrites an earlier one, so only the most
     * recent damager decides the death.
     */
    private static final HashMap<UUID, Entity> lastDamagers = new HashMap<>();

    /**
     * Removing a key that is absent does nothing, so this can be called for a player who was never
     * damaged.
     */
    public static void clear(Player player) {
        lastDamagers.remove(player.getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        Entity target = event.getEntity();

        // A projectile's damage is credited to whoever shot it.
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
            damager = (Entity) ((Projectile) damager).getShooter();
        }
        // Stored after the projectile swap, so an arrow from a zombie records the zombie itself
        // and a following death counts as Deaths_By_Mobs.
        if (target instanceof Player) {
            lastDamagers.put(target.getUniqueId(), damager);
        }

        if (damager instanceof Player) {
            UUID uuid = damager.getUniqueId();
            // Player is tested first; a target of none of the four kinds, such as an armor stand,
            // gives null and nothing is added.
            StatEvent eventType = target instanceof Player ? StatEvent.Players_Damaged
                    : target instanceof Monster ? StatEvent.Mobs_Damaged
                    : target instanceof Animals ? StatEvent.Animals_Damaged
                    : target instanceof Villager ? StatEvent.Villagers_Damaged : null;

            if (eventType != null) {
                // The raw damage is summed as a double: an arrow from a player hitting a cow for
                // 4.0 gives Animals_Damaged 4.0.
                StatsCache.add(uuid, eventType, "amount", event.getDamage());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // remove both reads and forgets the damager, so a later death with no new damage has no
        // damager left to blame.
        Entity lastDamager = lastDamagers.remove(player.getUniqueId());
        // A player killer wins; otherwise a monster as last damager means a mob death, and
        // anything else, including no damager or an animal, counts as suicide.
        StatEvent eventType = player.getKiller() != null ? StatEvent.Deaths_By_Player
                : lastDamager instanceof Monster ? StatEvent.Deaths_By_Mobs : StatEvent.Deaths_By_Suicide;

        StatsCache.add(player.getUniqueId(), eventType, "amount", 1);
    }
}
