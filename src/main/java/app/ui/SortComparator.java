/*
 * A Comparator with two orderings chosen by kind. Kind 0 orders Channels by where their ids appear
 * in a given list; any other kind orders items by descending score from a ScoreProvider.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Comparator;

import scoring.ScoreProvider;

public final class SortComparator implements Comparator {
    public final int kind;

    public final Object data;

    public SortComparator(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        int compare;
        switch (this.kind) {
            case 0:
                // order follows the position of each item's id in the list
                ArrayList list = (ArrayList) this.data;
                Channel leftChannel = (Channel) left;
                Channel rightChannel = (Channel) right;
                // Example: the list [7, 3] puts id 7 before id 3. An id absent from the list gets
                // index -1 and sorts before all listed ones.
                compare = Integer.compare(list.indexOf(leftChannel.id), list.indexOf(rightChannel.id));
                break;
            default:
                // higher score first
                ScoreProvider scoreProvider = (ScoreProvider) this.data;
                compare = scoreProvider.score(right) - scoreProvider.score(left);
                break;
        }
        return compare;
    }
}
