package unnamed;

/**
 * Hands out random ids only when the class "eh" can be loaded.
 */
public final class SdkPresenceCheck {
    private boolean sdkPresent;

    public SdkPresenceCheck() {
        try {
            // forName never returns null, so presence depends only on the lookup not throwing.
            this.sdkPresent = Class.forName("eh") != null;
        } catch (ClassNotFoundException e) {
            this.sdkPresent = false;
        }
    }

    final int getRandomId() {
        // 0 is returned when the class is absent, but 0 can also be a real random id.
        return !this.sdkPresent ? 0 : RandomIdSource.getInstance().nextInt();
    }
}
