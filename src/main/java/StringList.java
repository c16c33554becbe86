/**
 * Growable list of objects (strings, items or nested lists), kept small for CLDC.
 */
public class StringList {
    private Object[] data = new Object[8];
    private int count;

    public void add(Object o) {
        // Writes hold the paint lock so a paint never sees a half-moved array; get and size do not
        // lock.
        synchronized (ActionScreen.paintLock) {
            // Capacity doubles when full: 8, then 16, then 32.
            if (this.count == this.data.length) {
                Object[] grown = new Object[this.count * 2];
                System.arraycopy(this.data, 0, grown, 0, this.count);
                this.data = grown;
            }
            this.data[this.count++] = o;
        }
    }

    public Object get(int index) {
        if (index < 0 || index >= this.count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return this.data[index];
    }

    public void remove(int index) {
        synchronized (ActionScreen.paintLock) {
            // Shifts later entries down one and nulls the freed slot so it holds no reference.
            System.arraycopy(this.data, index + 1, this.data, index, --this.count - index);
            this.data[this.count] = null;
        }
    }

    public int size() {
        return this.count;
    }

    public void clear() {
        synchronized (ActionScreen.paintLock) {
            for (int i = 0; i < this.count; i++) {
                this.data[i] = null;
            }
            this.count = 0;
        }
    }

    /**
     * Copies the elements into the given array, which must be large enough, and returns it.
     */
    public Object[] toArray(Object[] a) {
        System.arraycopy(this.data, 0, a, 0, this.count);
        return a;
    }
}
