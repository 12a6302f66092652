package li.cil.tis3d.api.serial;

import net.minecraft.nbt.CompoundTag;

/**
 * Stand-in for TIS-3D's serial interface: what a serial port module facing a block talks to.
 */
public interface SerialInterface {
    boolean canWrite();

    void write(short value);

    boolean canRead();

    short peek();

    void skip();

    void reset();

    void load(CompoundTag tag);

    void save(CompoundTag tag);
}
