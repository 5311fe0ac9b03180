package unnamed;

import java.util.Random;

public final class RandomIdSource {
    /**
     * Created once at class load, so every caller draws from the same Random sequence.
     */
    private static final RandomIdSource instance = new RandomIdSource();
    private int lastValue;
    private Random random = new Random();

    private RandomIdSource() {
    }

    public static RandomIdSource getInstance() {
        return instance;
    }

    /**
     * Get the next random int.
     *
     * @return A random integer, which may be negative.
     */
    public final int nextInt() {
        this.lastValue = this.random.nextInt();
        return this.lastValue;
    }
}
