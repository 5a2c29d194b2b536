package maps.model;

import com.google.android.gms.common.internal.Preconditions;
import values.HeldValue;

public final class ValueHolder {
  private final HeldValue value;

  /**
   * The reference passes through Preconditions.checkNotNull once and is never reassigned; getValue returns it.
   */
  public ValueHolder(HeldValue value) {
    this.value = Preconditions.checkNotNull(value);
  }

  public HeldValue getValue() {
    return value;
  }
}
