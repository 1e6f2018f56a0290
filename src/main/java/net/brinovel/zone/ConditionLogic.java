package net.brinovel.zone;

/** Short-circuit rules of the condition parser: whether the right side of || or && must be evaluated. */
final class ConditionLogic {
    private ConditionLogic() {}

    /** The right side of || only matters when the left side is false. */
    static boolean shouldEvaluateRightForOr(boolean left) { return !left; }

    /** The right side of && only matters when the left side is true. */
    static boolean shouldEvaluateRightForAnd(boolean left) { return left; }
}
