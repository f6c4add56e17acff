package com.ralvivik.common.bean.sql;

import app.store.b_2;
import app.store.d_2;

import java.nio.Buffer;

/**
 * Describes every stored entity and registers its meta class. An entity added in getModel must
 * also be added in builder, and the reverse.
 */
public class MyObjectBox {
    private static byte[] getModel() {
        d_2 modelBuilder = new d_2();

        // This pair repeats the id and uid that buildEntityBillingInAppBean gives its entity. 8 is
        // the largest entity id built below.
        modelBuilder.c = 8;
        modelBuilder.d = 3662936806358411538L;
        modelBuilder.e = 0;
        modelBuilder.f = 0L;
        modelBuilder.g = 0;
        modelBuilder.h = 0L;

        // Every entity must be built before this point, because the entity list is taken from
        // modelBuilder.b only once below.
        buildEntityBillingInAppBean(modelBuilder);
        buildEntityHistoryBean(modelBuilder);
        buildEntityIPTVBean(modelBuilder);
        buildEntityInstallBean(modelBuilder);
        buildEntityLabelBean(modelBuilder);
        buildEntityRecentMediaBean(modelBuilder);
        buildEntitySetIndexPageBean(modelBuilder);

        // Write the model table with its entities and ids, then finish the buffer
        int nameOffset = modelBuilder.a.h("default");
        int entitiesOffset = modelBuilder.a(modelBuilder.b);
        modelBuilder.a.q(9);
        modelBuilder.a.e(1, nameOffset, 0);
        modelBuilder.a.b(0, (int) 2L, 0);
        modelBuilder.a.c(2, 1L, 0L);
        modelBuilder.a.e(3, entitiesOffset, 0);
        Integer primaryId = modelBuilder.c;
        if (primaryId != null) {
            int idUidOffset = h7.b_2.M(modelBuilder.a, primaryId.intValue(), modelBuilder.d);
            modelBuilder.a.g(4, idUidOffset, 0);
        }
        Integer secondaryId = modelBuilder.e;
        if (secondaryId != null) {
            int idUidOffset = h7.b_2.M(modelBuilder.a, secondaryId.intValue(), modelBuilder.f);
            modelBuilder.a.g(5, idUidOffset, 0);
        }
        Integer tertiaryId = modelBuilder.g;
        if (tertiaryId != null) {
            int idUidOffset = h7.b_2.M(modelBuilder.a, tertiaryId.intValue(), modelBuilder.h);
            modelBuilder.a.g(7, idUidOffset, 0);
        }
        int modelOffset = modelBuilder.a.i();
        c9.b_2 flatBuilder = modelBuilder.a;
        flatBuilder.n(flatBuilder.c, 4);
        flatBuilder.d(modelOffset);
        ((Buffer) flatBuilder.a).position(flatBuilder.b);
        flatBuilder.g = true;
        return modelBuilder.a.p();
    }

    private static void buildEntityBillingInAppBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("BillingInAppBean");
        entityBuilder.e(8, 3662936806358411538L);

        // The pair repeats the id and uid of the last property, EndTime (7). Appending a property
        // means updating both.
        entityBuilder.f(7, 2621755414330168385L);
        entityBuilder.d(1);

        d_2.b_2 propertyBuilder;

        // Property ids count up from 1 in declaration order, and each property uid is distinct.
        // Only the id property gets a() and f = 1 here.
        propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.b(1, 3415086250459566956L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        propertyBuilder = entityBuilder.g("userId", 9);
        propertyBuilder.b(2, 1177667507369895365L);

        propertyBuilder = entityBuilder.g("isInvalid", 1);
        propertyBuilder.b(3, 8531482647699615914L);

        propertyBuilder = entityBuilder.g("orderId", 9);
        propertyBuilder.b(4, 5029275772355719975L);

        propertyBuilder = entityBuilder.g("purchaseDate", 9);
        propertyBuilder.b(5, 2788590803210285168L);

        propertyBuilder = entityBuilder.g("StartDate", 9);
        propertyBuilder.b(6, 5934306464485547454L);

        propertyBuilder = entityBuilder.g("EndTime", 9);
        propertyBuilder.b(7, 2621755414330168385L);

        entityBuilder.c();
    }

    private static void buildEntityHistoryBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("HistoryBean");
        entityBuilder.e(1, 2047220819784575737L);

        entityBuilder.f(7, 8337045462430887014L);
        entityBuilder.d(1);

        d_2.b_2 propertyBuilder;

        propertyBuilder = entityBuilder.g("recordId", 6);
        propertyBuilder.b(1, 3584199776581121664L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        propertyBuilder = entityBuilder.g("recordUrl", 9);
        propertyBuilder.b(2, 2763504597390246604L);

        propertyBuilder = entityBuilder.g("recordTitle", 9);
        propertyBuilder.b(3, 4396804984755318556L);

        propertyBuilder = entityBuilder.g("recordIcon", 9);
        propertyBuilder.b(4, 5853707595301157112L);

        propertyBuilder = entityBuilder.g("recordDate", 9);
        propertyBuilder.b(5, 5998428816576942099L);

        propertyBuilder = entityBuilder.g("recordWeek", 9);
        propertyBuilder.b(6, 426525775001307495L);

        propertyBuilder = entityBuilder.g("isHeader", 1);
        propertyBuilder.b(7, 8337045462430887014L);

        entityBuilder.c();
    }

    private static void buildEntityIPTVBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("IPTVBean");
        entityBuilder.e(2, 8785390645583486726L);

        entityBuilder.f(4, 4800125497961232174L);

        d_2.b_2 propertyBuilder;

        propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.b(1, 4529400514273940040L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        propertyBuilder = entityBuilder.g("title", 9);
        propertyBuilder.b(2, 7066795779174135455L);

        propertyBuilder = entityBuilder.g("url", 9);
        propertyBuilder.b(3, 7262167608869221261L);

        propertyBuilder = entityBuilder.g("icon", 9);
        propertyBuilder.b(4, 4800125497961232174L);

        entityBuilder.c();
    }

    private static void buildEntityInstallBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("InstallBean");
        // The entity id 3 must equal InstallBean_.__ENTITY_ID.
        entityBuilder.e(3, 1341339258869380736L);

        entityBuilder.f(3, 4415908769721423127L);
        entityBuilder.d(1);

        d_2.b_2 propertyBuilder;

        propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.b(1, 4615766483613601531L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        // Unlike the other non-id properties in this model, isInstalled also gets a() and f = 2.
        propertyBuilder = entityBuilder.g("isInstalled", 1);
        propertyBuilder.b(2, 4945951818946240173L);
        propertyBuilder.a();
        propertyBuilder.f = 2;

        propertyBuilder = entityBuilder.g("date", 9);
        propertyBuilder.b(3, 4415908769721423127L);

        entityBuilder.c();
    }

    private static void buildEntityLabelBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("LabelBean");
        // The entity id 4 must equal LabelBean_.__ENTITY_ID.
        entityBuilder.e(4, 7716219061780150596L);

        entityBuilder.f(4, 1037837582636054716L);

        d_2.b_2 propertyBuilder;

        // Ids 1 to 4 match the third constructor argument of the LabelBean_ properties.
        propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.b(1, 7946079587196942023L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        propertyBuilder = entityBuilder.g("title", 9);
        propertyBuilder.b(2, 2695337675126269222L);

        propertyBuilder = entityBuilder.g("url", 9);
        propertyBuilder.b(3, 6375368463219389017L);

        propertyBuilder = entityBuilder.g("icon", 9);
        propertyBuilder.b(4, 1037837582636054716L);

        entityBuilder.c();
    }

    private static void buildEntityRecentMediaBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("RecentMediaBean");
        // The entity id 7 must equal RecentMediaBean_.__ENTITY_ID.
        entityBuilder.e(7, 742903592235597695L);

        entityBuilder.f(5, 563314351993167109L);

        d_2.b_2 propertyBuilder;

        propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.b(1, 399922303170586870L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        propertyBuilder = entityBuilder.g("name", 9);
        propertyBuilder.b(2, 8911755965745153334L);

        propertyBuilder = entityBuilder.g("type", 5);
        propertyBuilder.b(3, 8396893815823811719L);

        propertyBuilder = entityBuilder.g("url", 9);
        propertyBuilder.b(4, 2400554439292802325L);

        propertyBuilder = entityBuilder.g("time", 9);
        propertyBuilder.b(5, 563314351993167109L);

        entityBuilder.c();
    }

    private static void buildEntitySetIndexPageBean(d_2 modelBuilder) {
        d_2.a_2 entityBuilder = modelBuilder.new a_2("SetIndexPageBean");
        entityBuilder.e(6, 6366944868352204666L);

        entityBuilder.f(3, 3647945488554034600L);
        entityBuilder.d(1);

        d_2.b_2 propertyBuilder;

        propertyBuilder = entityBuilder.g("id", 6);
        propertyBuilder.b(1, 5783751593120622877L);
        propertyBuilder.a();
        propertyBuilder.f = 1;

        propertyBuilder = entityBuilder.g("url", 9);
        propertyBuilder.b(2, 3364905919571075610L);

        propertyBuilder = entityBuilder.g("isSet", 1);
        propertyBuilder.b(3, 3647945488554034600L);

        entityBuilder.c();
    }

    /**
     * Meta instances are added in the same order as the entities are built in getModel.
     */
    public static b_2 builder() {
        b_2 modelBuilder = new b_2(getModel());

        // Reading each __INSTANCE initialises that meta class, including its cursor factory.
        modelBuilder.g.add(BillingInAppBean_.__INSTANCE);
        modelBuilder.g.add(HistoryBean_.__INSTANCE);
        modelBuilder.g.add(IPTVBean_.__INSTANCE);
        modelBuilder.g.add(InstallBean_.__INSTANCE);
        modelBuilder.g.add(LabelBean_.__INSTANCE);
        modelBuilder.g.add(RecentMediaBean_.__INSTANCE);
        modelBuilder.g.add(SetIndexPageBean_.__INSTANCE);

        return modelBuilder;
    }
}
