package com.zenralin.chatresizer;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** ModMenu entrypoint: opens the settings screen over ModMenu's own. */
public class ChatResizerModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ChatResizerConfigScreen::new;
    }
}
