package unnamed;

/**
 * Angle and weight adjustments derived from a style and a spec.
 * Both are 0 by default.
 */
public final class ScoreWeights {

	private int degrees;
	private float weight;

	public ScoreWeights() {
        this.degrees = 0;
        this.weight = 0.0f;
	}

	public ScoreWeights(final FontStyle spec, final FontSpec track2) {

		//apply a value only where the style sets a mask bit that the spec lacks
		short type=track2.mask;

		// Bit 32 drives the weight and bit 1 the degrees, the same bits scored in MatchScorer. A
		// scale of 0 falls back to 0.02.
		if ((type & 32) == 0 && ((spec.mask & 32)!=0)) {
			weight = spec.scale != 0? spec.scale : 0.02f;
		}else{
			weight = 0.0f;
		}
		
		if ((type & 1) == 0 && ((spec.mask & 1)!=0)) {
			degrees = spec.flagValue;
		}else{ 
			degrees=0;
		}
		

	}

	@Override
	public final boolean equals(final Object other) {
		if (other != null && other instanceof ScoreWeights) {
			ScoreWeights x = (ScoreWeights) other;

			return (x.degrees == degrees && x.weight == weight);
		} else
			return false;
	}

	@Override
	public final int hashCode() {
		// Uses floatToIntBits so hashing follows the weight's exact bits.
		return degrees * 31 ^ Float.floatToIntBits(weight);
	}

    public final int getDegrees() {
        return degrees;
    }

    public final float getWeight() {
        return weight;
    }

    public final double getTangent() {
        // Example: 12 degrees gives about 0.2126.
        return  degrees==0 ? 0 : Math.tan(Math.toRadians(degrees));
    }

}
