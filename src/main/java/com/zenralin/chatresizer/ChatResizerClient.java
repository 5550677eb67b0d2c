package com.zenralin.chatresizer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/** Client entrypoint: loads the settings from the game's config folder at start. */
public class ChatResizerClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ChatResizerConfig.init(FabricLoader.getInstance().getConfigDir());
    }
}
