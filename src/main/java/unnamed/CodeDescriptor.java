package unnamed;

/**
 * CodeDescriptor is the basic implementation of a Descriptor.
 */
public final class CodeDescriptor implements Descriptor, Cloneable {
  public int group;
  public int code;
  public int subcode;
  public String description;


  /**
   * {@inheritDoc}
   */
  public final Object clone() throws CloneNotSupportedException {
    return copy();
  }


  /**
   * Copy constructor. Delegates to main constructor.
   * 
   * @param d CodeDescriptor to be copied.
   */
  public CodeDescriptor(CodeDescriptor d) {
    this(d.group, d.code, d.subcode, d.description);
  }

  /**
   * Constructor that allows complete specification of the fields of this object.
   * 
   * @param group Group value.
   * @param code Code value.
   * @param subcode Subcode for the code.
   * @param description Descriptive text.
   */
  public CodeDescriptor(int group, int code, int subcode, String description) {
    super();

    this.group = group;
    this.code = code;
    this.subcode = subcode;
    this.description = description;
  }

  /**
   * Constructor that sets the group, code, and subcode values and not the description.
   * 
   * @param group Group value.
   * @param code Code value.
   * @param subcode Subcode for the code.
   */
  public CodeDescriptor(int group, int code, int subcode) {
    this(group, code, subcode, null);
  }

  /**
   * Constructor that sets the group and code value and not the subcode and description.
   * 
   * @param group Group value.
   * @param code Code value.
   */
  public CodeDescriptor(int group, int code) {
    this(group, code, -1);
  }

  /**
   * Public no-args constructor. Initializes this object to an 'empty' default state.
   */
  public CodeDescriptor() {
    reset();
  }

  /**
   * Resets all fields to their 'empty' default state.
   */
  public final void reset() {
    group = -1;
    code = -1;
    subcode = -1;
    description = null;
  }

  /**
   * {@inheritDoc}
   */
  public final boolean isDefault() {
    return ((group == -1) && (code == -1) && (subcode == -1));
  }


  /**
   * {@inheritDoc}
   */
  public final boolean isOutOfRange() {
    return (code > 38 || code < 0);
  }

  /**
   * A printer whose reachability check failed: ConnectionHandle puts that status in group 4.
   */
  public final boolean isOffline() {
    return group == 4;
  }


  /**
   * {@inheritDoc}
   */
  public final boolean isSpecialCode() {
    boolean b = false;

    switch (code) {
      case -5:
      case -4:
      case -3:
      case -2:
        b = true;
        break;
    }

    return b;
  }

  /**
   * {@inheritDoc}
   */
  public final boolean equals(Object other) {
    boolean eq = false;

    if ((other != null) && (other instanceof CodeDescriptor)) {
      CodeDescriptor d = (CodeDescriptor) other;

      if ((d.group == group) && (d.code == code) && (d.subcode == subcode)) {
        eq = true;
      }
    }

    return eq;
  }

  /**
   * {@inheritDoc}
   */
  public final int hashCode() {
    // The description is not part of the hash
    return group ^ code ^ subcode;
  }


  /**
   * {@inheritDoc}
   */
  public final int compareTo(Descriptor o) {
    CodeDescriptor od = (CodeDescriptor) o;
    int result = group - od.group;
    if (result == 0) {
      result = code - od.code;
    }
    if (result == 0) {
      result = subcode - od.subcode;
    }
    if (result == 0) {
      if (description != null) {
        if (od.description != null) {
          result = description.compareTo(od.description);
        } else {
          result = 1;
        }
      } else {
        if (od.description != null) {
          result = -1;
        } else {
          result = 0;
        }
      }
    }
    return result;
  }


  /**
   * {@inheritDoc}
   */
  public final int getGroup() {
    return group;
  }


  /**
   * {@inheritDoc}
   */
  public final int getCode() {
    return code;
  }

  /**
   * {@inheritDoc}
   */
  public final int getSubcode() {
    return subcode;
  }


  /**
   * {@inheritDoc}
   */
  public final String getDescription() {
    return description;
  }

  /**
   * {@inheritDoc}
   */
  public final Descriptor copy() {
    CodeDescriptor descriptor;
    try {
      descriptor = (CodeDescriptor) super.clone();
    } catch (CloneNotSupportedException e) {
      LogFacade.logException(e);
      descriptor = null;
    }
    return descriptor;
  }

}
