package com.dravator.app.graphql.gen.types;

/** A skin that can be exchanged for coins. Prices are in coins, the original price in fen. */
public class GCGameSkinOfSkinV1 {
    private String id;
    private String name;
    private String imageUrl;
    private int price;
    private int originalPriceFen;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginalPriceFen() {
        return originalPriceFen;
    }
}
