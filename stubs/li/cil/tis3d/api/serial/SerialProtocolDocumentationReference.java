package li.cil.tis3d.api.serial;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for TIS-3D's documentation reference: a protocol's name in the manual and the link of
 * its page under assets/tis3d/doc/en_us/protocols/.
 */
public class SerialProtocolDocumentationReference {
    private final Component name;
    private final String link;

    public SerialProtocolDocumentationReference(final Component name, final String link) {
        this.name = name;
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
