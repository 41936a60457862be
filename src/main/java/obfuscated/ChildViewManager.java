/*
 * Tracks which children of a parent view are hidden, so callers can address only the visible
 * children by index while the parent still holds them all. Every add, hide and remove goes through
 * the ChildViewCallback. Each change is mirrored into a HiddenBitSet, whose bit i marks raw child
 * position i as hidden, and into a list of the hidden View objects. getOffset reads the bit set to
 * turn visible indexes into raw positions, so the bits must shift in step with every insertion or
 * removal at the parent. HiddenBitSet chains 64-bit words to cover any number of children.
 */
package obfuscated;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ChildViewManager {
    /**
     * All child storage and index lookups are delegated here; the manager holds no child list of
     * its own.
     */
    public final ChildViewCallback callback;
    /**
     * Bit i set means the child at raw position i is hidden; it must stay aligned with the
     * callback's child order.
     */
    public final HiddenBitSet bitSet;

    /**
     * Hidden views by identity; getVisibleChildCount and isHidden rely on it holding one entry per
     * set bit.
     */
    public final List<View> hiddenViews;

    public interface ChildViewCallback {
        int getChildCount();
        void addViewWithParams(View child, int index, ViewGroup.LayoutParams params);
        void removeViewAt(int index);
        View getChildAt(int offset);
        void removeAllViewsFromParent();
        int indexOfChild(View view);
        void attachViewToParent(View child, int index);
    }

    public ChildViewManager(ChildViewCallback callback) {
        this.callback = callback;
        bitSet = new HiddenBitSet();
        hiddenViews = new ArrayList<>();
    }

    /**
     * A negative offset appends after all children, hidden ones included. Otherwise offset is a
     * visible index mapped by getOffset, so the new child lands just before the visible child now
     * at that index, after any hidden children that precede it.
     */
    public void addViewWithParams(View child, int offset, ViewGroup.LayoutParams layoutParams, boolean hide) {
        final int index;
        if (offset < 0) {
            index = callback.getChildCount();
        } else {
            index = getOffset(offset);
        }
        // Inserting shifts the bits at and above index up by one, as the parent shifts its
        // children, which keeps later positions aligned.
        bitSet.insert(index, hide);

        if (hide) {
            hiddenViews.add(child);
        }
        callback.addViewWithParams(child, index, layoutParams);
    }

    /**
     * Same mapping and bookkeeping as addViewWithParams, but the child goes in through
     * attachViewToParent with no layout params.
     */
    public void addView(View child, int index, boolean hide) {
        final int offset;
        if (index < 0) {
            offset = callback.getChildCount();
        } else {
            offset = getOffset(index);
        }
        bitSet.insert(offset, hide);

        if (hide) {
            hiddenViews.add(child);

        }
        callback.attachViewToParent(child, offset);
    }

    /**
     * 将视图插入末尾
     * @param child
     * @param hide
     */
    public void addViewAtEnd(View child, boolean hide) {
        addView(child, -1, hide);
    }

    /**
     * 返回给定索引处的子视图
     * @param index
     *
     * @return
     */
    public View getChildAt(int index) {
        // index counts visible children only, and hidden ones are skipped; an out-of-range index
        // maps to -1, which is passed to the callback as is.
        final int offset = getOffset(index);
        return callback.getChildAt(offset);
    }

    /**
     * Finds the offset of the given child under this ChildViewManager.
     * <p>
     * Example:
     * <pre>
     * CVM:[1 hidden, 2 visible, 3 hidden, 4 visible]
     * index =&gt; 0 1 2 3
     * getOffset(0) =&gt; 1
     * getOffset(1) =&gt; 3
     * </pre>
     * @param index
     * @return
     */
    public final int getOffset(int index) {
        if (index < 0) {
            return -1;
        }
        final int limit = callback.getChildCount();
        // Starts from the guess that no hidden child precedes index. Each pass counts the hidden
        // bits below offset and moves offset forward by the visible positions still missing. With
        // positions 0 and 2 hidden, getOffset(1) goes 1, then 2, then skips hidden 2 to reach 3.
        // The result is -1 once the guess passes the raw child count.
        int offset = index;
        while (offset < limit) {
            final int removedBefore = bitSet.countOnesBefore(offset);
            final int diff = index - (offset - removedBefore);
            if (diff == 0) {
                // Landing on a hidden position means the wanted visible child is further on, so
                // step past consecutive hidden positions.
                while (bitSet.get(offset)) {
                    offset++;
                }
                return offset;
            } else {
                offset += diff;
            }
        }
        return -1;
    }

    /**
     * @return The total number of children including the hidden children.
     * @see #getChildAt(int)
     */
    public int getUnfilteredChildCount() {
        return callback.getChildCount();
    }

    /**
     * Returns the child at the given index.
     */
    public View getUnfilteredChildAt(int offset) {
        return callback.getChildAt(offset);
    }

    /**
     * Marks an existing child hidden in place; it stays in the parent at the same position. An
     * unknown view raises IllegalArgumentException.
     */
    public void hide(View view) {
        final int offset = callback.indexOfChild(view);
        if (offset < 0) {
            throw new IllegalArgumentException("view is not a child, cannot hide " + view);
        }
        bitSet.set(offset);
        hiddenViews.add(view);
    }

    public void removeAllViews() {
            // Bits and list are cleared along with the parent's children, so no stale hidden mark
            // carries over to later additions.
            bitSet.reset();
            hiddenViews.clear();
        callback.removeAllViewsFromParent();
    }

    public void removeView(View view) {
            // Views not in the parent are ignored. remove returns the old bit, so the hidden list
            // is touched only for a hidden child, and later bits shift down to match the parent.
            final int offset = callback.indexOfChild(view);
            if (offset < 0) {

                return;
            }
            if (bitSet.remove(offset)) {
                hiddenViews.remove(view);
            }

            callback.removeViewAt(offset);

    }

    public boolean removeViewIfHidden(View view) {
            // A view no longer in the parent counts as removed: it is only dropped from the hidden
            // list and true is returned. A visible child is left alone and false is returned.
            final int offset = callback.indexOfChild(view);
            if (offset == -1) {
                hiddenViews.remove(view);
                return true;
            }
            if (bitSet.get(offset)) {
                bitSet.remove(offset);
                hiddenViews.remove(view);
                callback.removeViewAt(offset);
                return true;
            }
            return false;
    }

    public void removeViewAt(int index) {

            // index is a visible index; when the callback yields no child at the mapped offset,
            // nothing changes.
            final int offset = getOffset(index);
            final View view = callback.getChildAt(offset);
            if (view == null) {

                return;
            }
            if (bitSet.remove(offset)) {
                hiddenViews.remove(view);
            }

            callback.removeViewAt(offset);

    }

    /**
     * 返回未隐藏的子级数
     *
     * @return 子级数减去隐藏视图的数量
     */
    public  int getVisibleChildCount() {
        // Correct only while the hidden list holds exactly one entry per hidden child.
        return callback.getChildCount() - hiddenViews.size();
    }

    public boolean isHidden(final View view) {

        return hiddenViews.contains(view);
    }

    @Override
    public String toString() {
        // Bit string of the hidden set, followed by the hidden list size.
        return bitSet.toString() + ", hidden list:" + hiddenViews.size();
    }

    /**
     * 隐藏视图位置的帮助类
     * 如果要管理的子类数大于 64，则动态扩展内部值
     * 这个类本身不是线程安全的
     */
    public static class HiddenBitSet {
        /**
         * 使用long(单个值最多可存储64个位)存储hidden view位置
         * 如果子类数超过64个，则next应生成链接列表以分配另一个long值添加所需的位
         */
        public long bits = 0L;

        /**
         * 下一个 HiddenBitSet 值。
         * 这用于在要管理的子级数多于 64 个时，将 HiddenBitSet 中的位数扩展到 64-bits。
         */
        public HiddenBitSet next;

        /**
         * 设置给定索引的值。
         *
         * @param index 要设置值的索引
         */
        public void set(final int index) {
            // Indexes of 64 and up go to the chained word with 64 subtracted, creating it if
            // needed; for example, index 70 sets bit 6 of the next word.
            if (index >= Long.SIZE) {
                ensureNext();
                next.set(index - Long.SIZE);
            } else {
                bits |= 1L << index;
            }
        }

        /**
         * 返回给定索引的值
         *
         * @param index 要检索其值的索引
         */
        public boolean get(final int index) {
            boolean value;
            if (index >= Long.SIZE) {
                // Reading past the first word creates the next word if absent, so even a read can
                // grow the chain.
                ensureNext();
                value = next.get(index - Long.SIZE);
            } else {
                value = (bits & (1L << index)) != 0L;
            }
            return value;
        }

        /**
         * 重置给定索引处的值
         * @param index 要重置值的索引
         */
        public void clear(final int index) {
            if (index >= Long.SIZE) {
                // Clearing past the chain's end does nothing, since absent words already read as
                // zero.
                if(next != null){
                    next.clear(index - Long.SIZE);
                }

            } else {
                bits &= ~(1L << index);
            }
        }

        /**
         * Counts set bits below index by masking off bit index and higher; for example, bits
         * 0b1011 with index 3 keep 0b011, giving 2. Whole words are counted in full and the rest
         * is asked of the next word.
         */
        public int countOnesBefore(final int index) {
            if (next == null) {
                if (index >= Long.SIZE) {
                    //对long下所有值进行计数
                    return Long.bitCount(bits);
                } else {
                    // 从后到索引计算 1 个
                    return Long.bitCount(bits & ((1L << index) - 1));
                }
            }
            if (index < Long.SIZE) {

                return Long.bitCount(bits & ((1L << index) - 1));
            } else {

                return Long.bitCount(bits) + next.countOnesBefore(index - Long.SIZE);
            }
        }

    /**
         * 将指定的值插入给定的索引。插入值后，索引右侧的值将向右移动
         *
         * @param index 要插入值的索引
         */
    public void insert(final int index, final boolean value) {
            //如果给定索引大于long的容量，请委托查询到 HiddenBitSet 的下一个值
            if (index >= Long.SIZE) {
            ensureNext();
            next.insert(index - Long.SIZE, value);
        } else {
            //最左边的位是要保存的存储在下一个值中的值
            final boolean lastBit = (bits & (1L << (Long.SIZE - 1))) != 0L;
            //要转换到给定索引的右边的位
            final long mask = (1L << index) - 1L;
            // Example: bits 0b101 with insert(1, true). The part below 1 is 0b1 and the rest
            // shifts to 0b1000, combining to 0b1001, then set(1) gives 0b1011.
            final long rightValues = bits & mask;
            //向左移动 1 次，设置新值，然后重置逻辑或索引左侧的值
            bits = ((bits & ~mask) << 1) | rightValues;
            if (value) {
                set(index);
            } else {
                clear(index);
            }
            //如果下一个 bitset 存在或上一个 bitset 的 MSB 为真，则显示下一个 bitset 的插入。
            if (next != null || lastBit) {
                // The old top bit, pushed out by the shift, becomes bit 0 of the next word, which
                // shifts up in turn, so the carry cascades down the chain. A next word must shift
                // even when the carry is zero, and a carry of one needs a word to land in.
                ensureNext();
                //当新索引最右侧位置为最右侧已删除值时，它用于向所有下一个位集提供进位值。
                next.insert(0, lastBit);
            }
        }
    }

        /**
         * 删除给定索引处的值。删除值后，索引右侧的值将向左移动
         *
         * @param index 要删除值的索引
         * @return 是否删除了值
         */
        public boolean remove(final int index) {
            if (index >= Long.SIZE) {
                ensureNext();
                return next.remove(index - Long.SIZE);
            } else {
                final long mask = 1L << index;
                final boolean value = (bits & mask) != 0L;

                bits &= ~mask;

                // Bit index is cleared before the rotate, so bit 0 of leftValues is always zero
                // and the rotate puts a zero in bit 63 rather than wrapping a set bit. Example:
                // bits 0b1101 with remove(2) gives leftValues 0b1000, rotated to 0b100, for a
                // result of 0b101.
                final long mask2 = mask - 1L;
                final long leftValues = bits & ~mask2;
                //右移删除值右侧的值，逻辑与右移原始最左侧值
                bits = (bits & mask2) | (Long.rotateRight(leftValues, 1));

                //如果下一个 bitset 具有插入和重置的值，则在最右侧获取下一个 bitset 的 LSB 值。
                if (next != null) {
                    // Bit 0 of the next word moves into the freed top bit and the next word shifts
                    // down in turn, so removal cascades along the chain.
                    if (next.get(0)) {
                        set(Long.SIZE - 1);
                    }
                    next.remove(0);
                }

                // The removed bit, that is, whether that position was hidden.
                return value;
            }
        }

        /**
         * 确保将next指定为 HiddenBitSet 的下一个值
         */
        public final void ensureNext() {
            if (next == null) {
                next = new HiddenBitSet();
            }
        }

        /**
         * Zeroes every word but keeps the chained words allocated.
         */
        public void reset() {
            bits = 0L;
            if (next != null) {
                next.reset();
            }
        }

        @Override
        public String toString() {
            // Words print from the highest down, joined by xx, each without leading zeros.
            return next == null ? Long.toBinaryString(bits)
                    : next.toString() + "xx" + Long.toBinaryString(bits);
        }
    }
}
