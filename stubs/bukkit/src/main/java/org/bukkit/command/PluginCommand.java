// Stand-in for the Bukkit API (no registry here serves it): only the members that the plug-in and
// the server stand-in use, with Bukkit's own signatures.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    /** Protected in Bukkit, where the command map makes them; here JavaPlugin does. */
    public PluginCommand(String name, List<String> aliases, Plugin owner) {
        super(name, "", "/" + name, aliases);
        this.owningPlugin = owner;
    }

    /** Bukkit throws a CommandException for a disabled plug-in; the server stand-in never calls it then. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public Plugin getPlugin() {
        return owningPlugin;
    }
}
