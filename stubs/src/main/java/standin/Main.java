// Stand-in for starting a Bukkit server: enables the plugin jars given as arguments, ticks 20 times a second,
// and runs console lines as commands until "stop", then disables the plugins.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;

public class Main {
	public static void main(String[] args) throws Exception {
		StandinServer server = new StandinServer(new File("").getAbsoluteFile());
		ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
		try {
			for (String jar : args) {
				// Jars load in argument order, without Bukkit's dependency sorting, and each
				// loader sees only this program's classes, not other plugins' as Bukkit's do.
				ClassLoader loader = new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Main.class.getClassLoader());
				mainThread.submit(() -> server.enable(loader)).get();
			}
			mainThread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
			CommandSender console = new CommandSender() {
				public void sendMessage(String message) {
					server.log(message);
				}

				public boolean hasPermission(String name) {
					return true;
				}
			};
			server.log("Done. Type a command, or stop.");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
				String commandLine = line;
				if (!commandLine.trim().isEmpty()) {
					mainThread.submit(() -> server.dispatchCommand(console, commandLine)).get();
				}
			}
			mainThread.submit(server::disable).get();
		} finally {
			mainThread.shutdownNow();
		}
	}
}
