/*
 * Enumerates contract draft types, each carrying a Chinese display title that match compares
 * against and toList collects.
 */
package com.selnevio.lianyun.ai.mate;

import java.util.ArrayList;
import java.util.List;

public enum ContractDraftType {
    SAND_STONE_RETAIL("砂石零售"),                    // 合同草稿类型，砂石零售
    SAND_STONE_PURCHASE_SALE("砂石货物购销"),          // 合同草稿类型，砂石货物购销
    BARGE_TRANSPORTATION("过驳船运输"),                // 合同草稿类型，过驳船运输
    RIVER_SAND_TRANSPORTATION("江砂船运输"),           // 合同草稿类型，江砂船运输
    ROAD_CARGO_TRANSPORTATION("汽运货物运输"),         // 合同草稿类型，汽运货物运输
    BELT_TRANSPORTATION("皮带运输"),                 // 合同草稿类型，皮带运输
    PORT_CARGO_HANDLING("港口货物装卸"),               // 合同草稿类型，港口货物装卸
    SITE_LEASING("场地租赁");                        // 合同草稿类型，场地租赁

    private final String title;

    ContractDraftType(String title) {
        this.title = title;
    }

    /**
     * Exact, case-sensitive comparison of titles, and a null argument gives false.
     */
    public boolean match(String title) {
        return this.title.equals(title);
    }

    /**
     * Builds a new mutable list on each call, so callers can change it without affecting the enum.
     * Order follows values(), which is declaration order, so SAND_STONE_RETAIL's title comes first
     * and SITE_LEASING's comes last, eight entries in all.
     */
    public static List<String> toList() {
        List<String> objects = new ArrayList<>();
        ContractDraftType[] values = ContractDraftType.values();
        for (ContractDraftType type : values) {
            objects.add(type.getTitle());
        }
        return objects;
    }

    public String getTitle() {
        return title;
    }
}
