/*
 * Hooks class_338's render and line-count methods, reading ChatResizerConfig.get() at each hook.
 * The head of render pushes the matrix stack and applies offset and scale, and its return pops it,
 * so everything drawn in between moves and scales together. Background fills pass through
 * chatresizer$background. When the mod is disabled, every hook keeps the original behaviour.
 */
package com.zenralin.chatresizer.mixin;

import com.zenralin.chatresizer.ChatResizerConfig;

import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the settings to the chat (ChatHud) while the mod is enabled: moves and scales the whole
 * chat, sets how many lines it shows and draws its background as set.
 */
@Mixin(class_338.class)
public abstract class ChatHudMixin {

    private static final String RENDER = "method_1805(Lnet/minecraft/class_332;IIIZ)V";

    @Inject(method = RENDER, at = @At("HEAD"))
    private void chatresizer$place(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused,
                                   CallbackInfo ci) {
        ChatResizerConfig cfg = ChatResizerConfig.get();
        if (!cfg.isEnabled()) return;
        class_4587 matrices = context.method_51448();
        // The copy pushed here is what chatresizer$restore pops, and translating before scaling
        // keeps the offsets in unscaled GUI pixels.
        matrices.method_22903();
        matrices.method_46416(cfg.getXOffset(), cfg.getYOffset(), 0);
        matrices.method_22905(cfg.getEffectiveXScale(), cfg.getEffectiveYScale(), 1);
    }

    @Inject(method = RENDER, at = @At("RETURN"))
    private void chatresizer$restore(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused,
                                     CallbackInfo ci) {
        // Pops only when enabled, so it matches the push made at the head of the same render call.
        if (ChatResizerConfig.get().isEnabled()) context.method_51448().method_22909();
    }

    @Inject(method = "method_1813()I", at = @At("HEAD"), cancellable = true)
    private void chatresizer$lines(CallbackInfoReturnable<Integer> cir) {
        ChatResizerConfig cfg = ChatResizerConfig.get();
        // Setting the return value cancels the original method, so render draws at most this many
        // lines.
        if (cfg.isEnabled()) cir.setReturnValue(cfg.getChatHeightLines());
    }

    @Redirect(method = RENDER, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"))
    private void chatresizer$background(class_332 context, int x1, int y1, int x2, int y2, int color) {
        ChatResizerConfig cfg = ChatResizerConfig.get();
        // When disabled, the fill is passed on as given; when enabled with the background hidden,
        // no fill is drawn at all.
        if (!cfg.isEnabled()) {
            context.method_25294(x1, y1, x2, y2, color);
        } else if (cfg.isShowBackground()) {
            // For example, 0x7F000000 at a backgroundOpacity of 60 gives 127 * 0.6 = 76, so the
            // fill becomes 0x4C000000 with the RGB kept.
            int alpha = (int) ((color >>> 24) * cfg.getBackgroundOpacity());
            context.method_25294(x1, y1, x2, y2, alpha << 24 | color & 0xFFFFFF);
        }
    }
}
