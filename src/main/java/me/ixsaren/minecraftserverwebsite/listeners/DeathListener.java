/*
 * Keeps kill counts and kill streaks for players. A player death resets the victim's streaks and
 * credits the killing player, if any, while other entity deaths credit the killing player by the
 * kind of entity killed. A streak grows by 1 on each kill and is set back to 0 here only when that
 * player dies. For example, three mob kills followed by a death take the mob streak 1, 2, 3, 0.
 */
package me.ixsaren.minecraftserverwebsite.listeners;

import java.util.UUID;

import me.ixsaren.minecraftserverwebsite.api.StatisticsMapping.StatEvent;
import me.ixsaren.minecraftserverwebsite.handlers.StatsCache;

import org.bukkit.entity.Animals;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    @EventHandler
    private void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // getKiller is null when no player caused the death, and then only the reset happens.
        Player killer = player.getKiller();

        UUID uuid = player.getUniqueId();
        // A death resets the victim's streaks in all four categories before the killer is
        // credited, and the killer's player kill streak goes up.
        StatsCache.set(uuid, StatEvent.Players_Killed, "kill_streak", 0);
        StatsCache.set(uuid, StatEvent.Mobs_Killed, "kill_streak", 0);
        StatsCache.set(uuid, StatEvent.Animals_Killed, "kill_streak", 0);
        StatsCache.set(uuid, StatEvent.Villagers_Killed, "kill_streak", 0);

        if (killer != null) {
            uuid = killer.getUniqueId();
            StatsCache.add(uuid, StatEvent.Players_Killed, "amount", 1);
            StatsCache.add(uuid, StatEvent.Players_Killed, "kill_streak", 1);
            StatsCache.add(uuid, StatEvent.Players_Killed, "players", player.getName(), false);
        }
    }

    @EventHandler
    private void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();

        if (killer != null) {
            UUID uuid = killer.getUniqueId();

            if (entity instanceof Monster) {
                StatsCache.add(uuid, StatEvent.Mobs_Killed, "amount", 1);
                StatsCache.add(uuid, StatEvent.Mobs_Killed, "kill_streak", 1);
                StatsCache.add(uuid, StatEvent.Mobs_Killed, "mobs", entity.getType().toString());
            } else if (entity instanceof Animals) {
                StatsCache.add(uuid, StatEvent.Animals_Killed, "amount", 1);
                StatsCache.add(uuid, StatEvent.Animals_Killed, "kill_streak", 1);
                StatsCache.add(uuid, StatEvent.Animals_Killed, "animals", entity.getType().toString());
            } else if (entity instanceof Villager) {
                StatsCache.add(uuid, StatEvent.Villagers_Killed, "amount", 1);
                StatsCache.add(uuid, StatEvent.Villagers_Killed, "kill_streak", 1);
            }
        }
    }

}
