/*
 * Sorts block types into sets built once when the class loads, using modern material names on 1.13
 * and later and legacy names looked up by string otherwise. isPassable reads the block at a
 * location and returns false for anything in the passable set, any fence gate and any liquid, and
 * on most versions also for armor stands, banners and a few special blocks; everything else gives
 * true. isClearAround applies that test at nine points around the player and is true only when
 * every point gives false.
 */
package me.ixsaren.minecraftserverwebsite.f.c;

import java.util.HashSet;

import me.ixsaren.minecraftserverwebsite.Register;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BlockTypes {

    /**
     * passableMaterials holds blocks such as air, plants, rails, torches and signs;
     * bannerMaterials and fenceGateMaterials hold banners and fence gates.
     */
    private static final HashSet<Material> passableMaterials, bannerMaterials, fenceGateMaterials;

    static {
        passableMaterials = new HashSet<>();
        bannerMaterials = new HashSet<>();
        fenceGateMaterials = new HashSet<>();

        // Before 1.13 this array is empty, so each name-based scan below adds nothing and only the
        // explicit lists apply.
        Material[] materials = Register.v1_13 ? Material.values() : new Material[]{};

        if (Register.v1_13) {
            passableMaterials.add(Material.REDSTONE_TORCH);
            passableMaterials.add(Material.REDSTONE_WALL_TORCH);
            passableMaterials.add(Material.WALL_TORCH);
            passableMaterials.add(Material.RAIL);
            passableMaterials.add(Material.END_PORTAL);
            passableMaterials.add(Material.NETHER_PORTAL);
            passableMaterials.add(Material.MOVING_PISTON);
            passableMaterials.add(Material.DANDELION);
            passableMaterials.add(Material.POPPY);
            passableMaterials.add(Material.SUGAR_CANE);
            passableMaterials.add(Material.TALL_GRASS);
            passableMaterials.add(Material.POTATOES);
            passableMaterials.add(Material.CARROTS);
            passableMaterials.add(Material.NETHER_WART);
            passableMaterials.add(Material.SUNFLOWER);
            passableMaterials.add(Material.RAIL);
            passableMaterials.add(Material.ACTIVATOR_RAIL);
            passableMaterials.add(Material.DETECTOR_RAIL);
            passableMaterials.add(Material.POWERED_RAIL);
            passableMaterials.add(Material.BEETROOT_SEEDS);
            passableMaterials.add(Material.MELON_SEEDS);
            passableMaterials.add(Material.PUMPKIN_SEEDS);
            passableMaterials.add(Material.WHEAT_SEEDS);
            passableMaterials.add(Material.BUBBLE_COLUMN);
            passableMaterials.add(Material.CAVE_AIR);

            // Adds every pressure plate, every button and every sapling except potted ones,
            // matched by name suffix.
            for (Material m : materials) {
                String materialName = m.toString();

                if (endsWith(materialName, "_PLATE")
                        || endsWith(materialName, "_BUTTON")
                        || (!startsWith(materialName, "POTTED_") && endsWith(materialName, "_SAPLING"))) {
                    passableMaterials.add(m);
                }
            }
        } else {
            // Names that exist only before 1.13 are looked up by string rather than referenced as
            // constants.
            passableMaterials.add(Material.getMaterial("GOLD_PLATE"));
            passableMaterials.add(Material.getMaterial("IRON_PLATE"));
            passableMaterials.add(Material.getMaterial("STONE_PLATE"));
            passableMaterials.add(Material.getMaterial("WOOD_PLATE"));
            passableMaterials.add(Material.getMaterial("REDSTONE_TORCH_ON"));
            passableMaterials.add(Material.getMaterial("REDSTONE_TORCH_OFF"));
            passableMaterials.add(Material.getMaterial("WOOD_BUTTON"));
            passableMaterials.add(Material.STONE_BUTTON);
            passableMaterials.add(Material.getMaterial("SEEDS"));
            passableMaterials.add(Material.getMaterial("RAILS"));
            passableMaterials.add(Material.getMaterial("ENDER_PORTAL"));
            passableMaterials.add(Material.getMaterial("PORTAL"));
            passableMaterials.add(Material.getMaterial("PISTON_MOVING_PIECE"));
            passableMaterials.add(Material.getMaterial("CROPS"));
            passableMaterials.add(Material.getMaterial("SIGN_POST"));
            passableMaterials.add(Material.getMaterial("RED_ROSE"));
            passableMaterials.add(Material.getMaterial("FLOWER"));
            passableMaterials.add(Material.getMaterial("SUGAR_CANE_BLOCK"));
            passableMaterials.add(Material.getMaterial("SAPLING"));
            passableMaterials.add(Material.getMaterial("LONG_GRASS"));
            passableMaterials.add(Material.getMaterial("POTATO"));
            passableMaterials.add(Material.getMaterial("CARROT"));
            passableMaterials.add(Material.getMaterial("NETHER_WARTS"));
            passableMaterials.add(Material.getMaterial("DOUBLE_PLANT"));
            passableMaterials.add(Material.getMaterial("NETHER_WARTS"));
        }

        // Catches every sign type, for example OAK_SIGN or OAK_WALL_SIGN, plus the plain SIGN
        // name; because the array is empty before 1.13, this only takes effect on 1.13 and later.
        for (Material m : materials) {
            String materialName = m.toString();

            if (endsWith(materialName, "_SIGN") || materialName.equals("SIGN")) {
                passableMaterials.add(m);
            }
        }

        // These constants are added on every version.
        passableMaterials.add(Material.AIR);
        passableMaterials.add(Material.BROWN_MUSHROOM);
        passableMaterials.add(Material.RED_MUSHROOM);
        passableMaterials.add(Material.TORCH);
        passableMaterials.add(Material.TRIPWIRE);
        passableMaterials.add(Material.TRIPWIRE_HOOK);
        passableMaterials.add(Material.REDSTONE_WIRE);
        passableMaterials.add(Material.ACTIVATOR_RAIL);
        passableMaterials.add(Material.DETECTOR_RAIL);
        passableMaterials.add(Material.POWERED_RAIL);
        passableMaterials.add(Material.MELON_SEEDS);
        passableMaterials.add(Material.PUMPKIN_SEEDS);
        passableMaterials.add(Material.PUMPKIN_STEM);
        passableMaterials.add(Material.MELON_STEM);
        passableMaterials.add(Material.CARROT);
        passableMaterials.add(Material.FIRE);
        passableMaterials.add(Material.POTATO);
        passableMaterials.add(Material.LEVER);
        passableMaterials.add(Material.DEAD_BUSH);

        // From 1.13 each wood type has its own gate constant; earlier versions have a single
        // FENCE_GATE.
        if (Register.v1_13) {
            fenceGateMaterials.add(Material.ACACIA_FENCE_GATE);
            fenceGateMaterials.add(Material.BIRCH_FENCE_GATE);
            fenceGateMaterials.add(Material.DARK_OAK_FENCE_GATE);
            fenceGateMaterials.add(Material.JUNGLE_FENCE_GATE);
            fenceGateMaterials.add(Material.OAK_FENCE_GATE);
            fenceGateMaterials.add(Material.SPRUCE_FENCE_GATE);
        } else {
            fenceGateMaterials.add(Material.getMaterial("FENCE_GATE"));
        }

        if (Register.v1_13) {
            for (Material m : materials) {
                String materialName = m.toString();

                if (endsWith(materialName, "_BANNER")) {
                    bannerMaterials.add(m);
                }
            }
        } else {
            bannerMaterials.add(Material.getMaterial("STANDING_BANNER"));
            bannerMaterials.add(Material.getMaterial("WALL_BANNER"));
        }
    }

    /**
     * Both helpers reject any name containing LEGACY_, so the scans skip the legacy copies that
     * Material.values() also lists on 1.13 and later.
     */
    private static boolean endsWith(String s, String ending) {
        return s.endsWith(ending) && !s.contains("LEGACY_");
    }

    private static boolean startsWith(String s, String start) {
        return s.startsWith(start) && !s.contains("LEGACY_");
    }

    /**
     * Compares the block type at the location against the gate set, whether the gate is open or
     * closed.
     */
    public static boolean isFenceGate(Location loc) {
        return fenceGateMaterials.contains(loc.getBlock().getType());
    }

    /**
     * Armor stands and banners return false on every version except V1_7 and Other. Beetroot seeds
     * and end gateways additionally need a version other than V1_8, and structure voids need one
     * other than V1_9 as well.
     */
    public static boolean isPassable(Location loc) {
        Material material = loc.getBlock().getType();
        ServerVersion.Version version = ServerVersion.get();

        if (version != ServerVersion.Version.Other
                && version != ServerVersion.Version.V1_7) {
            if (material == Material.ARMOR_STAND
                    || bannerMaterials.contains(material)) {
                return false;
            }
            if (version != ServerVersion.Version.V1_8
                    && (material == Material.BEETROOT_SEEDS
                    || material == Material.END_GATEWAY
                    || version != ServerVersion.Version.V1_9 && material == Material.STRUCTURE_VOID)) {
                return false;
            }
        }
        // Example: a water block is liquid and returns false, while a stone block, in none of the
        // sets, returns true.
        return !(isFenceGate(loc) || loc.getBlock().isLiquid() || passableMaterials.contains(material));
    }

    /**
     * Checks the player's location at height y, then steps out by x and z along each axis and
     * along both diagonals. All nine checks must give false, and the chain of && stops at the
     * first true.
     */
    public static boolean isClearAround(Player p, double x, double y, double z) {
        Location loc = p.getLocation();
        return !isPassable(loc.clone().add(0.0, y, 0.0))
                && !isPassable(loc.clone().add(x, y, 0.0))
                && !isPassable(loc.clone().add(-x, y, 0.0))
                && !isPassable(loc.clone().add(0.0, y, z))
                && !isPassable(loc.clone().add(0.0, y, -z))
                && !isPassable(loc.clone().add(x, y, z))
                && !isPassable(loc.clone().add(-x, y, -z))
                && !isPassable(loc.clone().add(x, y, -z))
                && !isPassable(loc.clone().add(-x, y, z));
    }
}
