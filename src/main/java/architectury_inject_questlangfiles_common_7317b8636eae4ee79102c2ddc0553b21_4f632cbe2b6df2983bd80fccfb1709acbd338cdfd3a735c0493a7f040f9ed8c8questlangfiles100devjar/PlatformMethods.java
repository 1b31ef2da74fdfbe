/*
 * Reports the platform this build targets: getCurrentTarget always returns the constant "fabric".
 */
package architectury_inject_questlangfiles_common_7317b8636eae4ee79102c2ddc0553b21_4f632cbe2b6df2983bd80fccfb1709acbd338cdfd3a735c0493a7f040f9ed8c8questlangfiles100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
