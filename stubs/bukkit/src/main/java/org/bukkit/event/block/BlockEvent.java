// Stand-in for the Bukkit API (no registry here serves it): only the members that the plug-in and
// the server stand-in use, with Bukkit's own signatures. Constructors are the stand-in's own where
// Bukkit's take types that nothing here uses.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    private final Block theBlock;

    protected BlockEvent(Block theBlock) {
        this.theBlock = theBlock;
    }

    public Block getBlock() {
        return theBlock;
    }
}
