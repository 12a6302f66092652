package li.cil.tis3d.api.machine;

/**
 * Stand-in for TIS-3D's halt exception: thrown from a serial interface, it halts the casing.
 */
public class HaltAndCatchFireException extends RuntimeException {
}
