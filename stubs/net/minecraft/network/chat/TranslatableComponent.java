package net.minecraft.network.chat;

/**
 * Stand-in for Minecraft's translatable component: a text named by its translation key.
 */
public class TranslatableComponent implements Component {
    private final String key;

    public TranslatableComponent(final String key) {
        this.key = key;
    }
}
