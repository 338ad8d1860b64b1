// Stand-in host loop for Minecraft: starts the mod from fabric.mod.json, runs one world with one player, ticks and renders.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2692;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_765;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static Host instance;
    public final class_310 client = new class_310();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final FabricItemGroupEntries tools = new FabricItemGroupEntries();
    private final Map<Object, class_897<class_1297>> renderers = new HashMap<>();
    public class_3218 world;
    public class_638 clientWorld;
    public class_3222 player;
    public class_746 localPlayer;

    private Host() {}

    // The one game session of this JVM: the mod is started once, on first use.
    public static synchronized Host get() {
        if (instance == null) {
            instance = new Host();
            instance.start();
        }
        return instance;
    }

    private void start() {
        JsonObject mod = JsonParser.parseReader(resource("/fabric.mod.json")).getAsJsonObject();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Only plain class-name entries are read, main ones before client ones, each built by its
        // no-argument constructor; Fabric Loader also accepts object entries with an adapter, and
        // member references.
        entrypoints.getAsJsonArray("main").forEach(e -> ((ModInitializer) create(e.getAsString())).onInitialize());
        entrypoints.getAsJsonArray("client").forEach(e -> ((ClientModInitializer) create(e.getAsString())).onInitializeClient());
        // Commands register once here, with a null registry access.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25421);
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tools);
        // English names load only for namespaces that registered an entity type, not for every
        // mod.
        for (String id : class_7923.field_41177.method_10235().stream().map(i -> i.method_12836()).distinct().toList()) {
            InputStreamReader lang = resourceOrNull("/assets/" + id + "/lang/en_us.json");
            if (lang != null) JsonParser.parseReader(lang).getAsJsonObject().entrySet()
                    .forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
        class_2561.LANGUAGE.put("biome.minecraft.plains", "Plains");
        newWorld();
    }

    // A fresh world and a fresh player joining it, in the same game session.
    public void newWorld() {
        client.method_1507(null);
        if (world != null) {
            world.entities().forEach(e -> e.method_5650(class_1297.class_5529.UNLOADED_TO_CHUNK));
            clientWorld.entities().forEach(e -> e.method_5650(class_1297.class_5529.UNLOADED_WITH_PLAYER));
            client.method_1483().tick();
            client.method_1483().played.clear();
        }
        class_1937.Store store = new class_1937.Store();
        world = new class_3218(store);
        clientWorld = new class_638(store);
        player = new class_3222(world);
        localPlayer = new class_746(clientWorld);
        localPlayer.method_5838(player.method_5628());
        localPlayer.method_5826(player.method_5667());
        world.method_8649(player);
        clientWorld.method_8649(localPlayer);
        client.field_1687 = clientWorld;
        client.field_1724 = localPlayer;
        ClientPlayNetworking.connection = player;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {}, new MinecraftServer(world));
        sync();
    }

    // A typed chat command, run as the player; errors go to their chat.
    public void command(String line) {
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, player.method_5671());
        } catch (CommandSyntaxException e) {
            player.method_7353(class_2561.method_43470(e.getMessage()), false);
        }
    }

    // Uses the held item, on the client and then on the server.
    public void useItem() {
        class_1799 held = localPlayer.method_6047();
        if (!held.method_7960()) held.method_7909().method_7836(clientWorld, localPlayer, class_1268.field_5808);
        class_1799 served = player.method_6047();
        if (!served.method_7960()) served.method_7909().method_7836(world, player, class_1268.field_5808);
    }

    public void pressInventoryKey() { client.field_1690.field_1822.press(); }

    public void pressModKey(String translationKey) {
        KeyBindingHelper.REGISTERED.stream().filter(k -> k.getTranslationKey().equals(translationKey)).findFirst().orElseThrow().press();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        clientWorld.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.method_1483().tick();
        // No packets carry client movement: each tick the selected slot, yaw and pitch are copied
        // straight into the server player, and so are position and velocity when the check below
        // allows.
        player.method_31548().selectedSlot = localPlayer.method_31548().selectedSlot;
        player.method_36456(localPlayer.method_36454());
        player.method_36457(localPlayer.method_36455());
        // Until the client has taken a server teleport, its own moves are ignored.
        if (!localPlayer.method_5765() && !player.teleported) {
            player.method_5814(localPlayer.method_23317(), localPlayer.method_23318(), localPlayer.method_23321());
            player.method_18799(localPlayer.method_18798());
        }
        for (class_1297 c : clientWorld.entities()) {
            class_1297 s = world.method_8469(c.method_5628());
            if (s != null && s != player && c.method_5782() && c.method_5787()) {
                s.method_5808(c.method_23317(), c.method_23318(), c.method_23321(), c.method_36454(), c.method_36455());
            }
        }
        world.tickEntities();
        sync();
    }

    // Server to client: entity copies, tracked data, poses, riding, removals, the player's packets and inventory.
    private void sync() {
        for (class_1297 s : world.entities()) {
            if (s == player || s.method_31481()) continue;
            class_1297 c = clientWorld.method_8469(s.method_5628());
            if (c == null) {
                c = s.method_5864().method_5883(clientWorld);
                if (c == null) continue;
                c.method_5838(s.method_5628());
                c.method_5826(s.method_5667());
                c.method_5808(s.method_23317(), s.method_23318(), s.method_23321(), s.method_36454(), s.method_36455());
                clientWorld.method_8649(c);
            }
            c.method_5841().copyFrom(s.method_5841());
            if (!c.method_5787()) c.method_5759(s.method_23317(), s.method_23318(), s.method_23321(), s.method_36454(), s.method_36455(), 3);
        }
        for (class_1297 c : clientWorld.entities()) {
            class_1297 s = world.method_8469(c.method_5628());
            if (s == null) {
                if (c != localPlayer) c.method_5650(class_1297.class_5529.DISCARDED);
                continue;
            }
            class_1297 vehicle = s.method_5854() == null ? null : clientWorld.method_8469(s.method_5854().method_5628());
            if (c.method_5854() != vehicle) {
                if (vehicle == null) c.method_5848();
                else c.method_5804(vehicle);
            }
        }
        List<class_2596<?>> sent = player.field_13987.sent;
        // Of the packets sent to the player, only class_2692 is applied to the client, setting
        // position and yaw but keeping pitch; the list is then cleared.
        for (class_2596<?> packet : sent) {
            if (packet instanceof class_2692 move) {
                class_1297 v = clientWorld.method_8469(move.id());
                if (v != null) v.method_5808(move.x(), move.y(), move.z(), move.yaw(), v.method_36455());
            }
        }
        sent.clear();
        if (player.teleported) {
            player.teleported = false;
            localPlayer.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
            localPlayer.method_18799(player.method_18798());
        }
        // Only the 36 main slots and the off hand are mirrored, and the off hand becomes the
        // server player's own object rather than a copy.
        for (int i = 0; i < 36; i++) localPlayer.method_31548().main.set(i, player.method_31548().main.get(i));
        localPlayer.method_31548().offHand = player.method_31548().offHand;
    }

    // Draws every client entity that has a renderer; what was drawn stays in the returned buffers.
    @SuppressWarnings("unchecked")
    public class_4597.class_4598 render(float partialTick) {
        class_4597.class_4598 buffers = new class_4597.class_4598();
        for (class_1297 e : clientWorld.entities()) {
            class_5617<?> factory = EntityRendererRegistry.get(e.method_5864());
            if (factory == null) continue;
            // One renderer per entity type, made on first draw and reused.
            class_897<class_1297> r = renderers.computeIfAbsent(e.method_5864(),
                    t -> (class_897<class_1297>) factory.create(new class_5617.class_5618()));
            // Each entity is drawn with a fresh matrix stack at full light: 15 << 4 | 15 << 20
            // packs to 15728880.
            r.method_3936(e, e.method_36454(), partialTick, new class_4587(), buffers, class_765.method_23687(15, 15));
        }
        return buffers;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create entrypoint " + className, e);
        }
    }

    private static InputStreamReader resourceOrNull(String path) {
        InputStream in = Host.class.getResourceAsStream(path);
        return in == null ? null : new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private static InputStreamReader resource(String path) {
        InputStreamReader r = resourceOrNull(path);
        if (r == null) throw new IllegalStateException(path + " not on the classpath");
        return r;
    }

    // Runs lines such as "/ship", "/ship 0.7", "/ship remove", "tick 40" (arguments, else standard input) as the player.
    public static void main(String[] args) throws Exception {
        Host host = get();
        List<String> lines = args.length > 0 ? List.of(String.join(" ", args).split("\\s*;\\s*"))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().toList();
        int told = 0, bar = 0;
        for (String line : lines) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            if (line.startsWith("tick")) host.tick(line.trim().equals("tick") ? 1 : Integer.parseInt(line.trim().substring(4).trim()));
            else host.command(line.trim());
            for (; told < host.player.chat.size(); told++) System.out.println("  [chat] " + host.player.chat.get(told));
            for (; bar < host.player.actionBar.size(); bar++) System.out.println("  [action bar] " + host.player.actionBar.get(bar));
            for (class_1297 e : host.world.entities()) {
                if (e == host.player || e.method_31481()) continue;
                class_2487 nbt = e.writeNbt();
                StringBuilder data = new StringBuilder();
                for (String key : nbt.method_10541()) {
                    if (!List.of("id", "X", "Y", "Z", "Yaw", "UUID", "Tags").contains(key)) data.append(' ').append(key).append('=').append(nbt.get(key));
                }
                System.out.printf("  %s #%d at (%.2f, %.2f, %.2f) yaw %.1f%s%n", class_7923.field_41177.method_10221(e.method_5864()),
                        e.method_5628(), e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), data);
            }
        }
    }
}
