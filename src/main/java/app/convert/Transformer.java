package app.convert;

public interface Transformer<I, O>
{
    /**
     * Converts one input value into an output value.
     */
    O transform(I object);
}
