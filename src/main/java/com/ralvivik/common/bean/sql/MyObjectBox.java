/*
 * Builds the store's model as a byte array and returns a BoxStoreBuilder loaded with it and with
 * the EntityInfo instance of each of the seven entities. getModel fills one FlatBuilder: it sets
 * three id and key pairs, lets each buildEntity method add one entity with its properties, then
 * writes the top-level table and finishes the buffer. Each buildEntity method names the entity,
 * passes its entity id and key to setRef, repeats its last property's slot and key on the entity,
 * and adds properties with slots counting up from 1. builder() adds the EntityInfo instances in
 * the same order that getModel builds the entities.
 */
package com.ralvivik.common.bean.sql;

import app.buffer.BufferBuilder;
import app.iptv.util.CommonUtils;
import app.store.FlatBuilder;
import io.objectbox.BoxStoreBuilder;

import java.nio.Buffer;

public class MyObjectBox {
    /**
     * Each call creates a fresh FlatBuilder, so no builder state carries over from one call to the
     * next.
     */
    private static byte[] getModel() {
        FlatBuilder modelBuilder = new FlatBuilder();

        // These equal the setRef arguments of BillingInAppBean, which has the highest ref id, 8,
        // among the seven entities.
        modelBuilder.primaryId = 8;
        modelBuilder.primaryIdKey = 3662936806358411538L;
        // Being non-null, these values make all three null checks further down write their
        // structs.
        modelBuilder.secondaryId = 0;
        modelBuilder.secondaryIdKey = 0L;
        modelBuilder.tertiaryId = 0;
        modelBuilder.tertiaryIdKey = 0L;

        // Every entity must be built before this point, because the entity list is taken from
        // modelBuilder.offsets only once below.
        buildEntityBillingInAppBean(modelBuilder);
        buildEntityHistoryBean(modelBuilder);
        buildEntityIPTVBean(modelBuilder);
        buildEntityInstallBean(modelBuilder);
        buildEntityLabelBean(modelBuilder);
        buildEntityRecentMediaBean(modelBuilder);
        buildEntitySetIndexPageBean(modelBuilder);

        // Write the model table with its entities and ids, then finish the buffer
        int nameOffset = modelBuilder.builder.createString("default");
        int entitiesOffset = modelBuilder.createIntVector(modelBuilder.offsets);
        // Starts the model table with 9. The field positions written below are 0 to 5 and 7.
        modelBuilder.builder.startTable(9);
        modelBuilder.builder.addOffsetField(1, nameOffset, 0);
        modelBuilder.builder.addInt(0, (int) 2L, 0);
        modelBuilder.builder.addLong(2, 1L, 0L);
        modelBuilder.builder.addOffsetField(3, entitiesOffset, 0);
        // Each id and key pair is written only when its Integer is non-null. intValue() runs only
        // after that check, so a null never reaches createIdUid.
        Integer primaryId = modelBuilder.primaryId;
        if (primaryId != null) {
            int idUidOffset = CommonUtils.createIdUid(modelBuilder.builder, primaryId.intValue(), modelBuilder.primaryIdKey);
            modelBuilder.builder.addStruct(4, idUidOffset, 0);
        }
        Integer secondaryId = modelBuilder.secondaryId;
        if (secondaryId != null) {
            int idUidOffset = CommonUtils.createIdUid(modelBuilder.builder, secondaryId.intValue(), modelBuilder.secondaryIdKey);
            modelBuilder.builder.addStruct(5, idUidOffset, 0);
        }
        Integer tertiaryId = modelBuilder.tertiaryId;
        if (tertiaryId != null) {
            int idUidOffset = CommonUtils.createIdUid(modelBuilder.builder, tertiaryId.intValue(), modelBuilder.tertiaryIdKey);
            modelBuilder.builder.addStruct(7, idUidOffset, 0);
        }
        int modelOffset = modelBuilder.builder.endTable();
        BufferBuilder flatBuilder = modelBuilder.builder;
        // Aligns with 4 bytes of room for the model offset added next, then moves the buffer
        // position to space and sets finished before toByteArray reads the bytes. The position
        // call goes through java.nio.Buffer, so it binds to Buffer's own method rather than a
        // subclass override with a narrower return type.
        flatBuilder.align(flatBuilder.minAlign, 4);
        flatBuilder.addOffset(modelOffset);
        ((Buffer) flatBuilder.buffer).position(flatBuilder.space);
        flatBuilder.finished = true;
        return modelBuilder.builder.toByteArray();
    }

    /**
     * Every buildEntity method follows this pattern: a TableBuilder named after the entity, setRef
     * with the entity id and key, setSlot with the last property's slot and key (here EndTime,
     * slot 7), then one StringTable per property.
     */
    private static void buildEntityBillingInAppBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("BillingInAppBean");
        entityBuilder.setRef(8, 3662936806358411538L);

        entityBuilder.setSlot(7, 2621755414330168385L);
        entityBuilder.setOrder(1);

        FlatBuilder.StringTable propertyBuilder;

        // Property ids count up from 1 in declaration order, and each property uid is distinct.
        // Only the id property gets checkNotFinished() and pendingSlot = 1 here.
        propertyBuilder = entityBuilder.startStringTable("id", 6);
        propertyBuilder.setSlot(1, 3415086250459566956L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        propertyBuilder = entityBuilder.startStringTable("userId", 9);
        propertyBuilder.setSlot(2, 1177667507369895365L);

        propertyBuilder = entityBuilder.startStringTable("isInvalid", 1);
        propertyBuilder.setSlot(3, 8531482647699615914L);

        propertyBuilder = entityBuilder.startStringTable("orderId", 9);
        propertyBuilder.setSlot(4, 5029275772355719975L);

        propertyBuilder = entityBuilder.startStringTable("purchaseDate", 9);
        propertyBuilder.setSlot(5, 2788590803210285168L);

        propertyBuilder = entityBuilder.startStringTable("StartDate", 9);
        propertyBuilder.setSlot(6, 5934306464485547454L);

        propertyBuilder = entityBuilder.startStringTable("EndTime", 9);
        propertyBuilder.setSlot(7, 2621755414330168385L);

        entityBuilder.finish();
    }

    /**
     * HistoryBean has ref id 1. recordId takes slot 1 with the same checkNotFinished and
     * pendingSlot = 1 steps as the other id properties, and isHeader in slot 7 is repeated on the
     * entity.
     */
    private static void buildEntityHistoryBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("HistoryBean");
        entityBuilder.setRef(1, 2047220819784575737L);

        entityBuilder.setSlot(7, 8337045462430887014L);
        entityBuilder.setOrder(1);

        FlatBuilder.StringTable propertyBuilder;

        propertyBuilder = entityBuilder.startStringTable("recordId", 6);
        propertyBuilder.setSlot(1, 3584199776581121664L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        propertyBuilder = entityBuilder.startStringTable("recordUrl", 9);
        propertyBuilder.setSlot(2, 2763504597390246604L);

        propertyBuilder = entityBuilder.startStringTable("recordTitle", 9);
        propertyBuilder.setSlot(3, 4396804984755318556L);

        propertyBuilder = entityBuilder.startStringTable("recordIcon", 9);
        propertyBuilder.setSlot(4, 5853707595301157112L);

        propertyBuilder = entityBuilder.startStringTable("recordDate", 9);
        propertyBuilder.setSlot(5, 5998428816576942099L);

        propertyBuilder = entityBuilder.startStringTable("recordWeek", 9);
        propertyBuilder.setSlot(6, 426525775001307495L);

        propertyBuilder = entityBuilder.startStringTable("isHeader", 1);
        propertyBuilder.setSlot(7, 8337045462430887014L);

        entityBuilder.finish();
    }

    /**
     * IPTVBean has ref id 2 and four properties. Unlike BillingInAppBean, HistoryBean, InstallBean
     * and SetIndexPageBean, this method does not call setOrder.
     */
    private static void buildEntityIPTVBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("IPTVBean");
        entityBuilder.setRef(2, 8785390645583486726L);

        entityBuilder.setSlot(4, 4800125497961232174L);

        FlatBuilder.StringTable propertyBuilder;

        propertyBuilder = entityBuilder.startStringTable("id", 6);
        propertyBuilder.setSlot(1, 4529400514273940040L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        propertyBuilder = entityBuilder.startStringTable("title", 9);
        propertyBuilder.setSlot(2, 7066795779174135455L);

        propertyBuilder = entityBuilder.startStringTable("url", 9);
        propertyBuilder.setSlot(3, 7262167608869221261L);

        propertyBuilder = entityBuilder.startStringTable("icon", 9);
        propertyBuilder.setSlot(4, 4800125497961232174L);

        entityBuilder.finish();
    }

    /**
     * Ref id 3 equals InstallBean_.__ENTITY_ID, and slots 1 to 3 equal the third Property argument
     * of InstallBean_.id, isInstalled and date.
     */
    private static void buildEntityInstallBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("InstallBean");
        entityBuilder.setRef(3, 1341339258869380736L);

        entityBuilder.setSlot(3, 4415908769721423127L);
        entityBuilder.setOrder(1);

        FlatBuilder.StringTable propertyBuilder;

        propertyBuilder = entityBuilder.startStringTable("id", 6);
        propertyBuilder.setSlot(1, 4615766483613601531L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        // Unlike the other non-id properties in this model, isInstalled also gets checkNotFinished() and pendingSlot = 2.
        propertyBuilder = entityBuilder.startStringTable("isInstalled", 1);
        propertyBuilder.setSlot(2, 4945951818946240173L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 2;

        propertyBuilder = entityBuilder.startStringTable("date", 9);
        propertyBuilder.setSlot(3, 4415908769721423127L);

        entityBuilder.finish();
    }

    /**
     * Ref id 4 equals LabelBean_.__ENTITY_ID. Slots 1 to 4 go to id, title, url and icon, the same
     * numbers LabelBeanCursor reads from LabelBean_ for each put.
     */
    private static void buildEntityLabelBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("LabelBean");
        entityBuilder.setRef(4, 7716219061780150596L);

        entityBuilder.setSlot(4, 1037837582636054716L);

        FlatBuilder.StringTable propertyBuilder;

        propertyBuilder = entityBuilder.startStringTable("id", 6);
        propertyBuilder.setSlot(1, 7946079587196942023L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        propertyBuilder = entityBuilder.startStringTable("title", 9);
        propertyBuilder.setSlot(2, 2695337675126269222L);

        propertyBuilder = entityBuilder.startStringTable("url", 9);
        propertyBuilder.setSlot(3, 6375368463219389017L);

        propertyBuilder = entityBuilder.startStringTable("icon", 9);
        propertyBuilder.setSlot(4, 1037837582636054716L);

        entityBuilder.finish();
    }

    /**
     * Ref id 7 equals RecentMediaBean_.__ENTITY_ID. type takes slot 3 between name and url,
     * matching the Property order in RecentMediaBean_.
     */
    private static void buildEntityRecentMediaBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("RecentMediaBean");
        entityBuilder.setRef(7, 742903592235597695L);

        entityBuilder.setSlot(5, 563314351993167109L);

        FlatBuilder.StringTable propertyBuilder;

        propertyBuilder = entityBuilder.startStringTable("id", 6);
        propertyBuilder.setSlot(1, 399922303170586870L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        propertyBuilder = entityBuilder.startStringTable("name", 9);
        propertyBuilder.setSlot(2, 8911755965745153334L);

        propertyBuilder = entityBuilder.startStringTable("type", 5);
        propertyBuilder.setSlot(3, 8396893815823811719L);

        propertyBuilder = entityBuilder.startStringTable("url", 9);
        propertyBuilder.setSlot(4, 2400554439292802325L);

        propertyBuilder = entityBuilder.startStringTable("time", 9);
        propertyBuilder.setSlot(5, 563314351993167109L);

        entityBuilder.finish();
    }

    /**
     * Ref id 6. isSet in slot 3 is the property whose slot and key the entity repeats, and
     * SetIndexPageBeanCursor writes it as 1 or 0.
     */
    private static void buildEntitySetIndexPageBean(FlatBuilder modelBuilder) {
        FlatBuilder.TableBuilder entityBuilder = modelBuilder.new TableBuilder("SetIndexPageBean");
        entityBuilder.setRef(6, 6366944868352204666L);

        entityBuilder.setSlot(3, 3647945488554034600L);
        entityBuilder.setOrder(1);

        FlatBuilder.StringTable propertyBuilder;

        propertyBuilder = entityBuilder.startStringTable("id", 6);
        propertyBuilder.setSlot(1, 5783751593120622877L);
        propertyBuilder.checkNotFinished();
        propertyBuilder.pendingSlot = 1;

        propertyBuilder = entityBuilder.startStringTable("url", 9);
        propertyBuilder.setSlot(2, 3364905919571075610L);

        propertyBuilder = entityBuilder.startStringTable("isSet", 1);
        propertyBuilder.setSlot(3, 3647945488554034600L);

        entityBuilder.finish();
    }

    /**
     * Passes a freshly built model to the BoxStoreBuilder, then adds one EntityInfo per entity in
     * the order getModel builds them. For InstallBean_ (3), LabelBean_ (4) and RecentMediaBean_
     * (7), the entity id equals the setRef id in the matching buildEntity method.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(getModel());

        modelBuilder.entityInfos.add(BillingInAppBean_.__INSTANCE);
        modelBuilder.entityInfos.add(HistoryBean_.__INSTANCE);
        modelBuilder.entityInfos.add(IPTVBean_.__INSTANCE);
        modelBuilder.entityInfos.add(InstallBean_.__INSTANCE);
        modelBuilder.entityInfos.add(LabelBean_.__INSTANCE);
        modelBuilder.entityInfos.add(RecentMediaBean_.__INSTANCE);
        modelBuilder.entityInfos.add(SetIndexPageBean_.__INSTANCE);

        return modelBuilder;
    }
}
