// Stand-in for the server that loads the plug-in (a whole game server is not rebuilt here): it does
// the host's part for this plug-in and no more.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its package names the version, as CraftBukkit's does, and getBukkitVersion reports
 * 1.16.5-R0.1-SNAPSHOT unless the system property bukkit.version says otherwise. run() loads and
 * enables the plug-ins, then runs 20 ticks a second on the calling thread, the main thread.
 */
public class CraftServer implements Server {
    public final World world = new CraftWorld("world", World.Environment.NORMAL);
    private final File folder;
    private final String bukkitVersion = System.getProperty("bukkit.version", "1.16.5-R0.1-SNAPSHOT");
    private final JavaPluginLoader loader = new JavaPluginLoader();
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final Events events = new Events();
    private final Scheduler scheduler = new Scheduler();
    private final Console console = new Console();
    private volatile boolean running = true;

    public CraftServer(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    public void run() {
        Bukkit.setServer(this);
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Plug-ins load in file-name order, and plugin.yml depend and softdepend entries play no
        // part in it, unlike Bukkit, which orders loading by those dependencies.
        Arrays.sort(jars == null ? new File[0] : jars);
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                plugins.add(loader.loadPlugin(jar));
            } catch (Exception ex) {
                System.out.println("[Server] Could not load " + jar + ": " + ex);
            }
        }
        for (Plugin plugin : plugins) {
            loader.enablePlugin(plugin);
        }
        System.out.println("[Server] Done. Type a command, join <name>, quit <name>, as <name> <text>, op <name> or stop.");
        while (running) {
            long next = System.currentTimeMillis() + 50;
            for (int n = queue.size(); n > 0; n--) {
                queue.poll().run();
            }
            scheduler.tick();
            long wait = next - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException ex) {
                    running = false;
                }
            }
        }
        // Plug-ins are disabled in the order they were loaded, whereas Bukkit disables them in
        // reverse load order.
        for (Plugin plugin : plugins) {
            loader.disablePlugin(plugin);
        }
        System.out.println("[Server] Stopped.");
    }

    /** Queues a console line for the main thread. */
    public void console(String line) {
        execute(() -> handle(line.trim()));
    }

    /** Queues a task for the main thread; each runs in the first tick after it was queued. */
    public void execute(Runnable task) {
        queue.add(task);
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        String word = words[0].toLowerCase();
        CraftPlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;

        if (line.isEmpty()) {
            return;
        } else if (word.equals("stop")) {
            running = false;
        } else if (word.equals("join") && words.length == 2) {
            if (player == null) {
                player = new CraftPlayer(this, words[1]);
                players.put(words[1].toLowerCase(), player);
            }
            if (!player.isOnline()) {
                player.join();
                PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
                events.callEvent(event);
                System.out.println("[Server] " + event.getJoinMessage());
            }
        } else if (word.equals("op") && words.length == 2) {
            if (player == null) {
                player = new CraftPlayer(this, words[1]);
                players.put(words[1].toLowerCase(), player);
            }
            player.op = true;
            System.out.println("[Server] Made " + player.getName() + " a server operator");
        } else if ((word.equals("quit") || word.equals("as")) && words.length > 1) {
            if (player == null || !player.isOnline()) {
                System.out.println("[Server] " + words[1] + " is not online");
            } else if (word.equals("quit")) {
                PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
                events.callEvent(event);
                player.quit();
                System.out.println("[Server] " + event.getQuitMessage());
            } else if (words.length == 3) {
                chat(player, words[2]);
            }
        } else {
            dispatch(console, line.startsWith("/") ? line.substring(1) : line);
        }
    }

    /** A player's line: a command after PlayerCommandPreprocessEvent, else a chat message. */
    private void chat(CraftPlayer player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            events.callEvent(event);
            if (!event.isCancelled()) {
                dispatch(player, event.getMessage().substring(1));
            }
        } else {
            // The chat event is built as synchronous and fired on the main thread, while
            // CraftBukkit fires player chat asynchronously, off the main thread.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, player, text, new HashSet<Player>(getOnlinePlayers()));
            events.callEvent(event);
            if (!event.isCancelled()) {
                System.out.println("<" + player.getName() + "> " + event.getMessage());
            }
        }
    }

    /** Runs a plug-in's plugin.yml command by its name or an alias. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        for (Plugin plugin : plugins) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(parts[0]);
            if (command == null) {
                continue;
            }
            if (!plugin.isEnabled()) {
                sender.sendMessage("Cannot execute command '" + parts[0] + "' in plugin " + plugin.getName() + " - plugin is disabled.");
                return;
            }
            try {
                command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            } catch (Throwable ex) {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
                ex.printStackTrace(System.out);
            }
            return;
        }
        sender.sendMessage("Unknown command.");
    }

    @Override
    public String getBukkitVersion() {
        return bukkitVersion;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (CraftPlayer player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** A player of that name, online or not; one never seen has not played before. */
    public CraftPlayer getPlayerExact(String name) {
        // Offline players are returned too, unlike CraftBukkit, whose getPlayerExact finds only
        // players who are online.
        return players.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        CraftPlayer player = players.get(name.toLowerCase());
        return player != null ? player : new CraftPlayer(this, name);
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    @Override
    public PluginManager getPluginManager() {
        return events;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Every message is printed with whom it went to. */
    private static class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            System.out.println("[to Console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted, whereas a Bukkit console, though op, is denied a
            // registered permission whose default is false or not-op.
            return true;
        }
    }

    /** A listener's @EventHandler method. */
    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }

    /** The handlers in priority order, LOWEST first, in registration order within one priority. */
    private class Events implements PluginManager {
        private final List<Handler> handlers = new ArrayList<>();

        @Override
        public void registerEvents(Listener listener, Plugin plugin) {
            // Only methods declared on the listener's own class are scanned. Bukkit also takes
            // inherited public @EventHandler methods, so those get no events here.
            for (Method method : listener.getClass().getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                // Any single parameter type is accepted here, while Bukkit refuses to register a
                // handler whose parameter is not an Event subtype.
                if (annotation != null && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    handlers.add(new Handler(plugin, listener, method, annotation));
                }
            }
            handlers.sort((a, b) -> a.annotation.priority().compareTo(b.annotation.priority()));
        }

        /**
         * A disabled plug-in gets no events; ignoreCancelled skips a cancelled one. An event reaches
         * the handlers of its class's handler list: every subclass here shares its parent's, but a
         * teleport has its own.
         */
        @Override
        public void callEvent(Event event) {
            for (Handler handler : new ArrayList<>(handlers)) {
                Class<?> type = handler.method.getParameterTypes()[0];
                if (!handler.plugin.isEnabled() || !type.isInstance(event) || event instanceof PlayerTeleportEvent && type != PlayerTeleportEvent.class
                        || handler.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                    continue;
                }
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException ex) {
                    System.out.println("[Server] Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                    (ex.getCause() == null ? ex : ex.getCause()).printStackTrace(System.out);
                }
            }
        }

        @Override
        public void disablePlugin(Plugin plugin) {
            loader.disablePlugin(plugin);
        }
    }

    /** A repeating task: it runs when wait reaches 0, then waits period ticks again. */
    private static class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long wait;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.wait = delay;
            this.period = period;
        }
    }

    /** Repeating tasks on the main thread; a disabled plug-in's tasks are dropped. */
    private static class Scheduler implements BukkitScheduler {
        private final List<Task> tasks = new ArrayList<>();

        @Override
        public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
            tasks.add(new Task(plugin, task, delay, period));
            return tasks.size();
        }

        void tick() {
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.plugin.isEnabled()) {
                    tasks.remove(task);
                } else if (--task.wait <= 0) {
                    task.wait = Math.max(task.period, 1);
                    task.runnable.run();
                }
            }
        }
    }
}
