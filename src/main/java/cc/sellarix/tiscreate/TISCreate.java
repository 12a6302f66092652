/*
 * Registers TIS-3D serial interface providers under the tiscreate namespace. The constructor adds
 * seven Create providers every time, plus two more for each add-on that ModList reports as loaded
 * at that moment. It then binds the register to the mod event bus, so the entries appear when that
 * bus fires the registration phase. Because the choice is made in the constructor, Host.load
 * clears the registry, constructs the mod again and posts the bus to rebuild the set for a new mod
 * list.
 */
package cc.sellarix.tiscreate;

import cc.sellarix.tiscreate.create.SequencedGearshiftSerialInterfaceProvider;
import cc.sellarix.tiscreate.create.SmartObserverSerialInterfaceProvider;
import cc.sellarix.tiscreate.create.SpeedControllerSerialInterfaceProvider;
import cc.sellarix.tiscreate.create.SpeedGaugeSerialInterfaceProvider;
import cc.sellarix.tiscreate.create.StressGaugeSerialInterfaceProvider;
import cc.sellarix.tiscreate.create.ThresholdSwitchSerialInterfaceProvider;
import cc.sellarix.tiscreate.create.TunnelSerialInterfaceProvider;
import cc.sellarix.tiscreate.createaddition.ElectricMotorSerialInterfaceProvider;
import cc.sellarix.tiscreate.createaddition.ModularAccumulatorSerialInterfaceProvider;
import cc.sellarix.tiscreate.createbigcannons.CannonMountSerialInterfaceProvider;
import cc.sellarix.tiscreate.createbigcannons.YawControllerSerialInterfaceProvider;

import li.cil.tis3d.api.serial.SerialInterfaceProvider;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

/**
 * The mod: registers the serial interface providers of Create's blocks, and of the add-ons' blocks
 * when those add-ons are loaded.
 */
@Mod(TISCreate.MOD_ID)
public class TISCreate {
    /**
     * Namespace of every provider key; the tests build their expected ResourceLocations from it,
     * so changing it changes every registered name.
     */
    public static final String MOD_ID = "tiscreate";

    public TISCreate() {
        // Providers are given as constructor references, so Forge creates each one during the
        // registration phase rather than here.
        final DeferredRegister<SerialInterfaceProvider> providers = DeferredRegister.create(SerialInterfaceProvider.REGISTRY, MOD_ID);
        providers.register("sequenced_gearshift", SequencedGearshiftSerialInterfaceProvider::new);
        providers.register("smart_observer", SmartObserverSerialInterfaceProvider::new);
        providers.register("speed_controller", SpeedControllerSerialInterfaceProvider::new);
        providers.register("speed_gauge", SpeedGaugeSerialInterfaceProvider::new);
        providers.register("stress_gauge", StressGaugeSerialInterfaceProvider::new);
        providers.register("threshold_switch", ThresholdSwitchSerialInterfaceProvider::new);
        providers.register("tunnel", TunnelSerialInterfaceProvider::new);
        // The add-on providers sit behind these checks so their names exist only when the add-on
        // is loaded; the registration test compares exact key sets for each combination.
        if (ModList.get().isLoaded("createaddition")) {
            providers.register("electric_motor", ElectricMotorSerialInterfaceProvider::new);
            providers.register("modular_accumulator", ModularAccumulatorSerialInterfaceProvider::new);
        }
        if (ModList.get().isLoaded("createbigcannons")) {
            providers.register("cannon_mount", CannonMountSerialInterfaceProvider::new);
            providers.register("yaw_controller", YawControllerSerialInterfaceProvider::new);
        }
        // Binding must follow every register call above; Host.load posts this bus right after
        // constructing the mod, which is when the entries appear.
        providers.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
