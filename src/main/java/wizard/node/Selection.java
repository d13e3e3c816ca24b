/*
 * A mutable set of language indices held as bits in one int, with set operations, an overlap test
 * and serialization of that one field.
 */
package wizard.node;

import com.parasoft.util.SerializationInput;
import com.parasoft.util.SerializationOutput;

import java.io.IOException;

public final class Selection implements Cloneable {
    // A selection is a bit mask of language indices.
    public static final int ALL = 0xffff;

    protected int           bits;

    public Selection() {
        bits = 0;
    }

    public Selection(int bits) {
        this.bits = bits;
    }

    public Object clone() {
        Selection newObject = null;
        try {
            newObject = (Selection) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalArgumentException();
        }
        // note, this is a primitive type, so no need to clone
        return (Object) newObject;
    }

    public boolean intersects(Selection s) {
        return (s.bits & bits) != 0;
    }

    public void add(int index) {
        // Java takes the shift count mod 32, so indices 0 to 31 map to distinct bits.
        bits |= (1 << index);
    }

    public void add(Selection index) {
        bits |= index.bits;
    }

    public void remove(int index) {
        bits &= ~(1 << index);
    }

    public void remove(Selection index) {
        bits &= ~(index.bits);
    }

    public void writeOn(SerializationOutput out) throws IOException {
        // readFrom reads back the same single bits field written here.
        out.startClass(this);
        out.writeInt(bits, "bits");
        out.endClass();
    }

    public static Selection readFrom(SerializationInput in) throws IOException {
        in.startClass();
        int bits = in.readInt("bits");
        in.endClass();
        return new Selection(bits);
    }

    public boolean isAll() {
        // Only the exact ALL mask counts, so a selection with bit 16 or higher also set is not
        // treated as all.
        if (bits == ALL) {
            return true;
        } else {
            return false;
        }
    }
}
