// Stand-in for Minecraft's client main (see README): reads typed commands from standard input,
// one a line, until the input ends.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {
    /**
     * The arguments are ignored in this stub, unlike Minecraft's client main, which parses launch
     * options from them and starts the game window instead of reading typed commands.
     */
    public static void main(String[] args) throws IOException {
        class_310 client = new class_310();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            class_437 screen = client.field_1755;
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "chat" -> client.field_1705.method_1743()
                            .method_1812(class_2561.method_43470(line.trim().substring(4).trim()));
                    case "hud" -> hud(client, new class_332());
                    case "mods" -> {
                        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class))
                            client.method_1507(api.getModConfigScreenFactory().create(screen));
                    }
                    case "click" -> open(screen).method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                    case "key" -> open(screen).method_25404(Integer.parseInt(words[1]), 0, 0);
                    case "screen" -> {
                        class_332 context = new class_332();
                        hud(client, context);
                        open(screen).method_25394(context, 0, 0, 0);
                    }
                    default -> System.out.println("unknown command: " + line);
                }
            } catch (IllegalStateException | IndexOutOfBoundsException | NumberFormatException e) {
                System.out.println("bad command: " + line + " (" + e.getMessage() + ")");
            }
        }
    }

    private static void hud(class_310 client, class_332 context) {
        client.field_1705.method_1743().method_1805(context, 0, 0, 0, false);
    }

    private static class_437 open(class_437 screen) {
        if (screen == null)
            throw new IllegalStateException("no screen is open");
        return screen;
    }
}
