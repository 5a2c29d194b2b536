package values;

/** A value kept by maps.model.ValueHolder. */
public interface HeldValue {
}
