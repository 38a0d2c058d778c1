/*
 * Process-wide singleton holding pending top message bar items, kept ordered by bar type value so
 * the lowest value sits at the head. enqueue either replaces an item of the same type in place or
 * adds the item and re-sorts. dismissTop and dropPayFailIfTop remove the head, and peekTop reads
 * it. When items are added only through enqueue, at most one item per bar type is held.
 */
package social.dtftonight.cecommon.messagebar;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import social.dtftonight.cecommon.data.CoreEnums;

public class TopMessageQueue {
    private LinkedList<TopMessageItem> messages;
    /**
     * Orders by barType.val() ascending. Equal values compare as 0, and Collections.sort is
     * stable, so ties keep their list order.
     */
    private Comparator<TopMessageItem> messageComparator = new Comparator<TopMessageItem>() {
        @Override
        public int compare(TopMessageItem a, TopMessageItem b) {
            if (a.barType.val() < b.barType.val()) return -1;
            else if (a.barType.val() > b.barType.val()) return 1;
            else return 0;
        }
    };
    private static TopMessageQueue instance;

    private TopMessageQueue() {
        messages = new LinkedList<>();
    }

    /**
     * Creates the instance lazily on the first call, checking again inside the class lock so that
     * concurrent first calls create only one.
     */
    public static TopMessageQueue getInstance() {
        if (instance == null) {
            synchronized (TopMessageQueue.class) {
                if (instance == null) {
                    instance = new TopMessageQueue();
                }
            }
        }
        return instance;
    }

    private boolean replaceSameType(TopMessageItem item) {
        boolean replaced = false;
        for (int i = 0; i < messages.size(); ) {
            // Compares enum constants by reference. The first match is overwritten and keeps its
            // position, which stays sorted because the type is unchanged.
            if (messages.get(i).barType == item.barType) {
                messages.set(i, item);
                replaced = true;
                break;
            }
            i++;
        }
        return replaced;
    }

    public void enqueue(TopMessageItem item) {
        if (!replaceSameType(item)) {
            // push adds at the head and the sort then moves the item into place; e.g. [type 1,
            // type 3] plus type 2 becomes [2, 1, 3], then [1, 2, 3].
            messages.push(item);
            Collections.sort(messages, messageComparator);
        }
    }

    public void dismissTop() {
        if (!messages.isEmpty()) {
            // pop removes the first element, which is the lowest-valued type because the list is
            // kept sorted.
            messages.pop();
        }
    }

    public void dropPayFailIfTop(){
        // Sorts first so the head is the lowest type before checking for PayFail; a PayFail item
        // that is not at the head stays.
        Collections.sort(messages, messageComparator);
        if(!messages.isEmpty()&& messages.getFirst().barType == CoreEnums.TopMessageBarType.PayFail){
            messages.pop();
        }
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public TopMessageItem peekTop() {
        // Returns null when empty, where getFirst alone would throw NoSuchElementException.
        return messages.isEmpty() ? null : messages.getFirst();
    }
}
