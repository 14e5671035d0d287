// The stand-in server's start, not a real Minecraft server: java -jar stubs-1.0.jar PLUGIN.jar...
// loads each plug-in with its data folder in plugins/ under the working directory, then reads
// console lines (see Server.run) from standard input and prints what everyone receives.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

public class Main{
	public static void main(String[] args) throws Exception{
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(new File("plugins"), out::println);
		for(String jar : args){
			try{
				server.load(new File(jar));
			}catch(Exception e){
				out.println("console: " + jar + " could not be loaded: " + e);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null; ){
			try{
				server.run(line);
			}catch(RuntimeException e){
				out.println("console: " + e);
			}
		}
	}
}
