/*
 * Adds a finite amount to a numeric variable held as text and returns the sum as text. Non-numeric
 * or non-finite input is rejected with IllegalArgumentException.
 */
package net.brinovel.command;

public final class VariableMath {
    private VariableMath() {
    }

    /**
     * Adds {@code amount} to a string-backed numeric variable. A null or blank current value counts as zero.
     */
    public static String add(String currentValue, double amount) {
        if (!Double.isFinite(amount)) {
            throw new IllegalArgumentException("Amount must be finite");
        }
        double current;
        try {
            current = currentValue == null || currentValue.isBlank() ? 0.0D : Double.parseDouble(currentValue);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException("Current value is not numeric", exception);
        }
        double result = current + amount;
        // parseDouble accepts "NaN" and "Infinity", so current is checked as well as the result,
        // and an overflowing sum such as 1e308 + 1e308 is rejected. Example: add("2.5", 1) returns
        // "3.5".
        if (!Double.isFinite(current) || !Double.isFinite(result)) {
            throw new IllegalArgumentException("Variable arithmetic must remain finite");
        }
        return Double.toString(result);
    }
}
