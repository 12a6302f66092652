/*
 * Checks registration as Host.load drives it. It checks which provider names reach the TIS-3D
 * provider registry for each combination of loaded mods, and that TIS-3D's lookup chooses the
 * expected provider class for every supported block entity. It also checks that each documentation
 * link a registered provider offers names a manual page on the test classpath. The helpers compare
 * key sets, so the order of registration does not matter.
 */
package cc.sellarix.tiscreate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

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
import cc.sellarix.tiscreate.example.Host;

import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;
import com.mrh0.createaddition.blocks.modular_accumulator.ModularAccumulatorBlockEntity;
import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.logistics.tunnel.BeltTunnelBlockEntity;
import com.simibubi.create.content.redstone.smartObserver.SmartObserverBlockEntity;
import com.simibubi.create.content.redstone.thresholdSwitch.ThresholdSwitchBlockEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import li.cil.tis3d.api.serial.SerialInterfaceProvider;
import li.cil.tis3d.common.provider.SerialInterfaceProviders;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.YawControllerBlockEntity;

class TISCreateTest {
    /**
     * Expected path names per mod; they must match the strings passed to register in TISCreate,
     * since names() turns them into tiscreate keys.
     */
    private static final List<String> CREATE = List.of("sequenced_gearshift", "smart_observer", "speed_controller", "speed_gauge", "stress_gauge", "threshold_switch", "tunnel");
    private static final List<String> CREATE_ADDITION = List.of("electric_motor", "modular_accumulator");
    private static final List<String> CREATE_BIG_CANNONS = List.of("cannon_mount", "yaw_controller");

    @Test
    void registersTheAddOnProvidersOnlyWhenTheirModIsLoaded() {
        // Each load clears the registry first, so each assertion sees only one construction's
        // keys; the two add-ons are loaded apart to show neither group leaks into the other.
        Host.load("create");
        assertEquals(names(CREATE), registered());
        Host.load("create", "createaddition");
        assertEquals(names(CREATE, CREATE_ADDITION), registered());
        Host.load("create", "createbigcannons");
        assertEquals(names(CREATE, CREATE_BIG_CANNONS), registered());
    }

    @Test
    void findsTheProviderOfEachBlock() {
        Host.load("create", "createaddition", "createbigcannons");
        assertEquals(names(CREATE, CREATE_ADDITION, CREATE_BIG_CANNONS), registered());
        // Maps each block entity constructor to the exact provider class expected for it;
        // Map.ofEntries rejects duplicate keys, and iteration order is unspecified.
        final Map<Function<BlockPos, BlockEntity>, Class<?>> blocks = Map.ofEntries(
            Map.entry(SequencedGearshiftBlockEntity::new, SequencedGearshiftSerialInterfaceProvider.class),
            Map.entry(SmartObserverBlockEntity::new, SmartObserverSerialInterfaceProvider.class),
            Map.entry(SpeedControllerBlockEntity::new, SpeedControllerSerialInterfaceProvider.class),
            Map.entry(SpeedGaugeBlockEntity::new, SpeedGaugeSerialInterfaceProvider.class),
            Map.entry(StressGaugeBlockEntity::new, StressGaugeSerialInterfaceProvider.class),
            Map.entry(ThresholdSwitchBlockEntity::new, ThresholdSwitchSerialInterfaceProvider.class),
            Map.entry(BeltTunnelBlockEntity::new, TunnelSerialInterfaceProvider.class),
            Map.entry(ElectricMotorBlockEntity::new, ElectricMotorSerialInterfaceProvider.class),
            Map.entry(ModularAccumulatorBlockEntity::new, ModularAccumulatorSerialInterfaceProvider.class),
            Map.entry(CannonMountBlockEntity::new, CannonMountSerialInterfaceProvider.class),
            Map.entry(YawControllerBlockEntity::new, YawControllerSerialInterfaceProvider.class));
        final Level level = new Level();
        final BlockPos pos = new BlockPos(0, 0, 0);
        // Every block is placed at the same position just before its own lookup.
        blocks.forEach((block, provider) -> {
            level.setBlockEntity(block.apply(pos));
            // Compares classes exactly, so a subclass of the expected provider would fail.
            assertEquals(provider, SerialInterfaceProviders.getProviderFor(level, pos, Direction.NORTH).orElseThrow().getClass());
        });
    }

    @Test
    void shipsTheManualPageOfEachRegisteredProvider() {
        Host.load("create", "createaddition", "createbigcannons");
        // Only providers with a documentation reference are checked; the link is resolved under
        // the English protocols manual folder and is itself the failure message.
        ForgeRegistry.get(SerialInterfaceProvider.REGISTRY).getValues().forEach(provider ->
            provider.getDocumentationReference().ifPresent(reference ->
                assertNotNull(getClass().getResource("/assets/tis3d/doc/en_us/protocols/" + reference.getLink()), reference.getLink())));
    }

    @SafeVarargs
    private static Set<ResourceLocation> names(final List<String>... groups) {
        // Flattens any number of groups into one set, e.g. names(CREATE_ADDITION) gives
        // tiscreate:electric_motor and tiscreate:modular_accumulator.
        return Stream.of(groups).flatMap(List::stream).map(name -> new ResourceLocation(TISCreate.MOD_ID, name)).collect(Collectors.toSet());
    }

    private static Set<ResourceLocation> registered() {
        // Copied into a Set so equality checks membership only, whatever order the registry
        // returns keys in.
        return Set.copyOf(ForgeRegistry.get(SerialInterfaceProvider.REGISTRY).getKeys());
    }
}
