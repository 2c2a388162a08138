// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

/** Which rows of a live collection were deleted (old indices), inserted and changed (new indices). */
public class OrderedCollectionChangeSet {
    public static class Range {
        public final int startIndex;
        public final int length;

        Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    private final Range[] deletions;
    private final Range[] insertions;
    private final Range[] changes;

    OrderedCollectionChangeSet(int[] deletions, int[] insertions, int[] changes) {
        this.deletions = ranges(deletions);
        this.insertions = ranges(insertions);
        this.changes = ranges(changes);
    }

    private static Range[] ranges(int[] indices) {
        java.util.List<Range> out = new java.util.ArrayList<>();
        for (int i = 0; i < indices.length; ) {
            int j = i;
            while (j + 1 < indices.length && indices[j + 1] == indices[j] + 1) j++;
            out.add(new Range(indices[i], j - i + 1));
            i = j + 1;
        }
        return out.toArray(new Range[0]);
    }

    public Range[] getDeletionRanges() {
        return deletions;
    }

    public Range[] getInsertionRanges() {
        return insertions;
    }

    public Range[] getChangeRanges() {
        return changes;
    }
}
