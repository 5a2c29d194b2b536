package maps.model;

import com.google.android.gms.common.internal.bc;
import values.HeldValue;

public final class ValueHolder {
  private final HeldValue value;

  /**
   * The reference passes through bc.a once and is never reassigned; getValue returns it.
   */
  public ValueHolder(HeldValue value) {
    this.value = (HeldValue)bc.a(value);
  }

  public HeldValue getValue() {
    return value;
  }
}
