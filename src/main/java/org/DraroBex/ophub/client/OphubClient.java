package org.DraroBex.ophub.client;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.DraroBex.ophub.client.Config.ConfigManager;
import org.DraroBex.ophub.client.HotbarDurability.HotbarDurabilityOverlay;
import org.DraroBex.ophub.client.OPDashHUD.MarketSettingsScreen;
import org.DraroBex.ophub.client.OPDashHUD.OPDashHUD;
import org.DraroBex.ophub.client.Shop.ActionWheelScreen;
import org.DraroBex.ophub.client.Update.ModrinthAutoUpdater;

@Environment(EnvType.CLIENT)
public class OphubClient implements ClientModInitializer {
    /**
     * A game message that reports a job payout and a money amount in German format, for example
     * "[Jobs] Du hast 1.234,50$ erhalten". Group 1 is the amount.
     */
    public static final Pattern JOB_PAYOUT_PATTERN = Pattern.compile("(?i)job.*?(\\d[\\d.]*(?:,\\d+)?)\\s*\\$");
    /**
     * A sent command such as "rtp biome desert" (Fabric hands it on without the slash). Group 1 is the biome.
     */
    public static final Pattern RTP_BIOME_COMMAND_PATTERN = Pattern.compile("(?i)^rtp\\s+biome\\s+(\\S+)");
    /**
     * The game message that says a teleport succeeded, for example "Du wurdest erfolgreich teleportiert."
     */
    public static final Pattern RTP_SUCCESS_PATTERN = Pattern.compile("(?i)erfolgreich teleportiert");

    public static ConfigManager config;
    public static OPDashHUD hud;
    public static HotbarDurabilityOverlay hotbarDurabilityOverlay;
    public static boolean headTransformEnabled;
    public static boolean headScaleAllPlayers;
    public static float headOffsetX;
    public static float headOffsetY;
    public static float headOffsetZ;
    public static float headScale = 1.0f;

    /**
     * The biome of the last sent biome RTP command, counted once the success message arrives.
     */
    private static String pendingRtpBiome;

    @Override
    public void onInitializeClient() {
        config = new ConfigManager();
        hud = new OPDashHUD();
        hotbarDurabilityOverlay = new HotbarDurabilityOverlay();
        headTransformEnabled = config.isHeadTransformEnabled();
        headScaleAllPlayers = config.isHeadScaleAllPlayers();
        headOffsetX = config.getHeadOffsetX();
        headOffsetY = config.getHeadOffsetY();
        headOffsetZ = config.getHeadOffsetZ();
        headScale = config.getHeadScale();

        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("ophub", "main"));
        // Default keys: O for the control centre, M for the market slider.
        class_304 controlCenterKey = KeyBindingHelper.registerKeyBinding(new class_304("key.ophub.control_center", class_3675.class_307.field_1668, 79, category));
        class_304 marketSettingsKey = KeyBindingHelper.registerKeyBinding(new class_304("key.ophub.market_settings", class_3675.class_307.field_1668, 77, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            hotbarDurabilityOverlay.tick(client);
            while (controlCenterKey.method_1436()) {
                client.method_1507(new ActionWheelScreen(null));
            }
            while (marketSettingsKey.method_1436()) {
                client.method_1507(new MarketSettingsScreen(null));
            }
        });

        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            hotbarDurabilityOverlay.render(context);
            hud.render(context);
        });

        ClientSendMessageEvents.COMMAND.register(command -> {
            Matcher matcher = RTP_BIOME_COMMAND_PATTERN.matcher(command.trim());
            if (matcher.find()) {
                pendingRtpBiome = matcher.group(1).toLowerCase(Locale.ROOT);
            }
        });

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String text = message.getString();
            Matcher payout = JOB_PAYOUT_PATTERN.matcher(text);
            if (payout.find()) {
                // German format: dots group thousands, the comma is the decimal point.
                config.recordJobPayout(Double.parseDouble(payout.group(1).replace(".", "").replace(',', '.')));
            }
            if (pendingRtpBiome != null && RTP_SUCCESS_PATTERN.matcher(text).find()) {
                config.recordBiomeRtp(pendingRtpBiome);
                pendingRtpBiome = null;
            }
        });

        ModrinthAutoUpdater.init(config);
    }
}
