/*
 * Groups per-player statistic events into eleven categories and maps between the two. StatType
 * names the categories, and its constant names serve as the key= argument in ServerRequest's
 * statistics calls. StatEvent lists the individual counters. getEvents returns a fresh array of
 * the events in one category, and getStatType searches those arrays to find the category an event
 * belongs to.
 */
package me.ixsaren.minecraftserverwebsite.api;

public class StatisticsMapping {

    /**
     * The constant name, e.g. "Kills", is what toString yields and what ServerRequest sends as
     * key. Renaming a constant therefore changes the key sent to the website.
     */
    public enum StatType {
        Kills,
        Deaths,
        Damage,
        Accuracy,
        World,
        Movement,
        Inventory,
        Activity,
        Survival,
        Interactions,
        Moderation,
    }

    /**
     * Listed in category order, but membership is defined only by getEvents. A new constant left
     * out of getEvents gets no category, and getStatType returns null for it.
     */
    public enum StatEvent {
        // Kills
        Players_Killed,
        Mobs_Killed,
        Animals_Killed,
        Villagers_Killed,
        // Deaths
        Deaths_By_Player,
        Deaths_By_Mobs,
        Deaths_By_Suicide,
        // Damage
        Players_Damaged,
        Mobs_Damaged,
        Animals_Damaged,
        Villagers_Damaged,
        // Accuracy
        Hits_Dealt,
        Hits_Missed,
        Percentage,
        // World
        Ores_Mined,
        Seeds_Planted,
        Blocks_Placed,
        Blocks_Broken,
        Blocks_Ignited,
        Fishing_Successes,
        Times_Respawned,
        // Movement
        Distance_Travelled,
        Worlds_Visited,
        Times_Teleported,
        // Inventory
        Potions_Made,
        Items_Crafted,
        Foods_Cooked,
        Items_Picked,
        Items_Dropped,
        // Activity
        Chat_Messages_Sent,
        Times_Kicked,
        Commands_Executed,
        Times_Joined,
        Times_Left,
        // Survival
        Foods_Eaten,
        Hearts_Regained,
        Hearts_Lost,
        Armors_Worn,
        // Interactions
        Doors_Interacted,
        Chests_Interacted,
        Levers_Interacted,
        Fence_Gates_Interacted,
        Buttons_Interacted,
        Trapdoors_Interacted,
        Droppers_Interacted,
        Dispensers_Interacted,
        Hoppers_Interacted,
        Furnaces_Interacted,
        Craft_Tables_Interacted,
        // Moderation
        Players_Banned,
        Players_Muted,
        Players_Kicked,
        Players_Frozen,
        Players_Teleported,
        Players_Spectated
    }

    /**
     * Builds a new array on each call, so a caller may modify the result without affecting later
     * calls. The order is the listing here, not enum order; for example Deaths gives
     * Deaths_By_Mobs before Deaths_By_Player.
     */
    public static StatEvent[] getEvents(StatType statsType) {
        switch (statsType) {
            case Movement:
                return new StatEvent[]{
                        StatEvent.Distance_Travelled,
                        StatEvent.Worlds_Visited,
                        StatEvent.Times_Teleported,
                };
            case Kills:
                return new StatEvent[]{
                        StatEvent.Players_Killed,
                        StatEvent.Mobs_Killed,
                        StatEvent.Animals_Killed,
                        StatEvent.Villagers_Killed,
                };
            case Deaths:
                return new StatEvent[]{
                        StatEvent.Deaths_By_Mobs,
                        StatEvent.Deaths_By_Player,
                        StatEvent.Deaths_By_Suicide,
                };
            case Damage:
                return new StatEvent[]{
                        StatEvent.Players_Damaged,
                        StatEvent.Mobs_Damaged,
                        StatEvent.Animals_Damaged,
                        StatEvent.Villagers_Damaged,
                };
            case Accuracy:
                return new StatEvent[]{
                        StatEvent.Hits_Dealt,
                        StatEvent.Hits_Missed,
                        StatEvent.Percentage,
                };
            case World:
                return new StatEvent[]{
                        StatEvent.Ores_Mined,
                        StatEvent.Seeds_Planted,
                        StatEvent.Blocks_Placed,
                        StatEvent.Blocks_Broken,
                        StatEvent.Blocks_Ignited,
                        StatEvent.Fishing_Successes,
                        StatEvent.Times_Respawned,
                };
            case Inventory:
                return new StatEvent[]{
                        StatEvent.Potions_Made,
                        StatEvent.Items_Crafted,
                        StatEvent.Foods_Cooked,
                        StatEvent.Items_Picked,
                        StatEvent.Items_Dropped,
                };
            case Activity:
                return new StatEvent[]{
                        StatEvent.Chat_Messages_Sent,
                        StatEvent.Times_Kicked,
                        StatEvent.Commands_Executed,
                        StatEvent.Times_Joined,
                        StatEvent.Times_Left,
                };
            case Survival:
                return new StatEvent[]{
                        StatEvent.Foods_Eaten,
                        StatEvent.Hearts_Regained,
                        StatEvent.Hearts_Lost,
                        StatEvent.Armors_Worn,
                };
            case Interactions:
                return new StatEvent[]{
                        StatEvent.Doors_Interacted,
                        StatEvent.Chests_Interacted,
                        StatEvent.Levers_Interacted,
                        StatEvent.Fence_Gates_Interacted,
                        StatEvent.Buttons_Interacted,
                        StatEvent.Trapdoors_Interacted,
                        StatEvent.Droppers_Interacted,
                        StatEvent.Dispensers_Interacted,
                        StatEvent.Hoppers_Interacted,
                        StatEvent.Furnaces_Interacted,
                        StatEvent.Craft_Tables_Interacted,
                };
            case Moderation:
                return new StatEvent[]{
                        StatEvent.Players_Banned,
                        StatEvent.Players_Muted,
                        StatEvent.Players_Kicked,
                        StatEvent.Players_Frozen,
                        StatEvent.Players_Teleported,
                        StatEvent.Players_Spectated
                };
            // Not reached by any current constant, since every StatType has its own case; an empty
            // array keeps callers that loop over the result working.
            default:
                return new StatEvent[0];
        }
    }

    /**
     * Does a linear search over every group, in StatType declaration order, and returns the first
     * group that holds the event. Each of the 55 events appears in exactly one group, so the first
     * match is the only one. For example, Hearts_Lost is found in Survival, the ninth type, after
     * nine arrays have been built.
     */
    public static StatType getStatType(StatEvent eventType) {
        for (StatType st : StatType.values()) {
            for (StatEvent et : getEvents(st)) {
                if (et == eventType) {
                    return st;
                }
            }
        }
        // Reached for null, which matches nothing, or for an event listed in no group; no current
        // constant falls in that case.
        return null;
    }

}
