/*
 * Serializes model tables into one shared BufferBuilder. A TableBuilder, made per named table,
 * opens StringTable entries one at a time. Each entry is written as a nine-slot table when the
 * next one starts or when finish is called, and its offset is collected. finish then writes the
 * name string and a vector of those offsets, adds the outer table's own slots, appends its offset
 * to offsets and returns the FlatBuilder for the next table. Strings and vectors are created
 * before each startTable, because createIntVector checks that the builder is not nested.
 */
package app.store;

import app.buffer.BufferBuilder;
import app.iptv.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class FlatBuilder {
    public final BufferBuilder builder = new BufferBuilder();
    public final List<Integer> offsets = new ArrayList();
    public Long primaryIdKey;
    public Integer primaryId;
    public Long secondaryIdKey;
    public Integer secondaryId;
    public Long tertiaryIdKey;
    public Integer tertiaryId;

    /**
     * Copies the list into an int array, aligns for length times four bytes, then adds the offsets
     * from last element to first before endVector returns the vector's offset. An empty list gives
     * an empty vector, and a null element throws NullPointerException.
     */
    public int createIntVector(List<Integer> input) {
        int[] rawInput = new int[input.size()];
        for(int i = 0; i < input.size(); ++i) {
            rawInput[i] = input.get(i).intValue();
        }
        BufferBuilder builder = this.builder;
        builder.checkNotNested();
        builder.checkNotNested();
        builder.vectorLength = rawInput.length;
        builder.align(4, rawInput.length * 4);
        builder.align(4, rawInput.length * 4);
        builder.nested = true;
        for(int i = rawInput.length - 1; i >= 0; --i) {
            builder.addOffset(rawInput[i]);
        }

        return builder.endVector();
    }

    /**
     * Builds one named table. After finish, setRef, setSlot, startStringTable and finish throw
     * IllegalStateException, while setOrder has no such check.
     */
    public class TableBuilder {
        public final List<Integer> fieldOffsets;
        public final List<Integer> childOffsets;
        public final String name;
        public StringTable currentTable;
        public Integer fieldId;
        public Long fieldValue;
        public Integer groupId;
        public Long groupValue;
        public Integer flag;
        public boolean finished;

        public TableBuilder(String name) {
            this.fieldOffsets = new ArrayList();
            this.childOffsets = new ArrayList();
            this.finished = false;
            this.name = name;
        }

        public TableBuilder setOrder(int flag) {
            this.flag = Integer.valueOf(     flag);
            return this;
        }

        /**
         * finish writes fieldId and fieldValue together as a struct in slot 0, and only when both
         * are set.
         */
        public TableBuilder setRef(int id, long value) {
            checkNotFinished();
            this.fieldId = id;
            this.fieldValue = value;
            return this;
        }

        /**
         * finish writes this pair as a struct in slot 3, stored meanwhile in groupId and
         * groupValue.
         */
        public TableBuilder setSlot(int fieldId, long fieldValue) {
            checkNotFinished();
            this.groupId = Integer.valueOf(     fieldId);
            this.groupValue = Long.valueOf(fieldValue);
            return this;
        }


        /**
         * Finishes any open StringTable first, so at most one is pending. groupId becomes the
         * entry's minAlign, and type and value stay empty.
         */
        public StringTable startStringTable(String key, int groupId) {
            checkNotFinished();
            finishTable();
            this.currentTable = new StringTable(key,  null,  null, groupId);
            return this.currentTable;
        }

        /**
         * Does nothing when no entry is open, and clears currentTable afterwards, so calling it
         * twice writes the entry only once.
         */
        public void finishTable() {
            StringTable table = this.currentTable;
            if (null != table) {
                table.checkNotFinished();
                table.finished = true;
                FlatBuilder.this.builder.startTable(9);
                FlatBuilder.this.builder.addOffsetField(1, table.nameOffset, 0);
                if (0 != table.typeOffset) {
                    FlatBuilder.this.builder.addOffsetField(5, table.typeOffset, 0);
                }

                if (0 != table.valueOffset) {
                    FlatBuilder.this.builder.addOffsetField(6, table.valueOffset, 0);
                }

                // slotIndex 0 means no slot was set, so an index of 0 can't be recorded.
                if (0 != table.slotIndex) {
                    int offset = CommonUtils.createIdUid(FlatBuilder.this.builder,table.slotIndex,table.slotValue);
                    FlatBuilder.this.builder.addStruct(0, offset, 0);
                }

                // field 2 is only written when non-zero, unless defaults are forced
                BufferBuilder builder = FlatBuilder.this.builder;
                short type = (short) table.minAlign;
                if (builder.forceDefaults || type != 0) {
                    builder.addShort(type);
                    builder.vtable[2] = builder.offset();
                }
                if(table.pendingSlot != 0){
                    FlatBuilder.this.builder.addInt(3, table.pendingSlot, 0);
                }
                // The entry's offset joins fieldOffsets, which finish turns into the vector in
                // slot 2 of the outer table.
                this.fieldOffsets.add(Integer.valueOf(FlatBuilder.this.builder.endTable()));
                this.currentTable = null;
            }
        }

        public final void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("Already finished");
            }
        }

        public FlatBuilder finish() {
            checkNotFinished();
            finishTable();
            this.finished = true;
            int keyPos = FlatBuilder.this.builder.createString(this.name);
            int offset = FlatBuilder.this.createIntVector(this.fieldOffsets);
            // childOffsets become a vector only when non-empty; otherwise children is 0 and slot 4
            // is not written.
            int children = this.childOffsets.isEmpty() ? 0 : FlatBuilder.this.createIntVector(this.childOffsets);
            FlatBuilder.this.builder.startTable(7);
            FlatBuilder.this.builder.addOffsetField(1, keyPos, 0);
            FlatBuilder.this.builder.addOffsetField(2, offset, 0);
            if (0 != children) {
                FlatBuilder.this.builder.addOffsetField(4, children, 0);
            }
            if (null != this.fieldId && null != this.fieldValue) {
                int offset2 = CommonUtils.createIdUid(FlatBuilder.this.builder,this.fieldId,this.fieldValue);
                FlatBuilder.this.builder.addStruct(0, offset2, 0);
            }
            if (this.groupId != null) {
                int offset3 = CommonUtils.createIdUid(FlatBuilder.this.builder,this.groupId,this.groupValue);
                FlatBuilder.this.builder.addStruct(3, offset3, 0);
            }
            if(this.flag != null){
                FlatBuilder.this.builder.addInt(5, this.flag, 0);
            }
            FlatBuilder.this.offsets.add(Integer.valueOf(FlatBuilder.this.builder.endTable()));

            // Returns the outer builder so another table can be started from it.
            return FlatBuilder.this;
        }
    }

    public class StringTable {
        public final int nameOffset;
        public final int typeOffset;
        public final int valueOffset;
        public final int minAlign;
        public int slotIndex;
        public long slotValue;
        public int pendingSlot;
        public boolean finished;

        /**
         * Creates its strings up front, before finishTable opens the table; a null type or value
         * is kept as offset 0 and its slot is skipped.
         */
        public StringTable(String name, @Nullable String type, @Nullable String value, int minAlign) {
            this.finished = false;
            this.minAlign = minAlign;
            this.nameOffset = FlatBuilder.this.builder.createString(name);
            this.typeOffset = null != type ? FlatBuilder.this.builder.createString(type) : 0;
            this.valueOffset = null != value ? FlatBuilder.this.builder.createString(value) : 0;
        }

        public StringTable setSlot(int index, long offset) {
            this.checkNotFinished();
            this.slotIndex = index;
            this.slotValue = offset;
            return this;
        }

        public final void checkNotFinished() {
            if (this.finished) {
                throw new IllegalStateException("Already finished");
            }
        }
    }
}
