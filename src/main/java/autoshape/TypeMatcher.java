package autoshape;

/**
 * A test over a sparse array's value and its key; CollectionUtil.forEachUntilTrue stops at the
 * first entry for which it answers true.
 */
public interface TypeMatcher {
    Object apply(Object value, int key);
}
