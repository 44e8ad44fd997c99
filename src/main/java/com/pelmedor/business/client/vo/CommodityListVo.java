/*
 * Commodity view object that doubles as an ORMLite table row. Fields marked @DatabaseField become
 * columns keyed by Id. The lists, the current stock, the freight data, CommodityId,
 * CommodityStockId and checkmsg exist only in memory. It also carries cart and promotion data such
 * as ShopCartItemId and the three purchase-limit counts. Two getters compute prices: getRealPrice
 * prefers DiscountPrice and otherwise combines Price with Intensity via NumberUtils, while
 * getRealPriceAfterSubmitorder formats Price alone. The inner MyRevies class holds one review with
 * its replies and selected attributes.
 */
package com.pelmedor.business.client.vo;

import com.j256.ormlite.field.DatabaseField;
import com.pelmedor.business.client.util.NumberUtils;

import java.io.Serializable;
import java.util.List;

public class CommodityListVo implements Serializable {

    private static final long serialVersionUID = 6421612033459979625L;
    private String checkmsg;  //接口判断的返回值


    public String getCheckmsg() {
        return checkmsg;
    }

    public void setCheckmsg(String checkmsg) {
        this.checkmsg = checkmsg;
    }

    /**
     * Static accessor that only exposes the serialization constant and depends on no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getFreightTo() {
        return FreightTo;
    }

    public void setFreightTo(String freightTo) {
        FreightTo = freightTo;
    }

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    /**
     * Named isIsSetMulti because it puts "is" in front of the field name IsSetMulti; bean tools
     * that derive property names from accessors will see isSetMulti.
     */
    public boolean isIsSetMulti() {
        return IsSetMulti;
    }

    public void setIsSetMulti(boolean isSetMulti) {
        IsSetMulti = isSetMulti;
    }

    /**
     * FreightTo and Freight carry no annotation, so neither reaches the database; Freight starts
     * at 0.0.
     */
    private String FreightTo;
    private double Freight;

    public List<CommodityStocks> getCommodityStocks() {
        return CommodityStocks;
    }

    public void setCommodityStocks(List<CommodityStocks> commodityStocks) {
        CommodityStocks = commodityStocks;
    }

    private boolean IsSetMulti;

    public String getCommodityId() {
        return CommodityId;
    }


    public void setCommodityId(String commodityId) {
        CommodityId = commodityId;
    }

    /**
     * Each entry is a CommodityStocks. getCommodityStocks returns this same list object, so
     * changes made through it affect this instance.
     */
    private List<CommodityStocks> CommodityStocks;

    private String CommodityId;

    public CommodityStocks getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(CommodityStocks currentStock) {
        this.currentStock = currentStock;
    }

    /**
     * Kept apart from the CommodityStocks list; nothing in this class keeps it in step with that
     * list or with CommodityStockId.
     */
    private CommodityStocks currentStock;

    public String getCommodityStockId() {
        return CommodityStockId;
    }

    public void setCommodityStockId(String commodityStockId) {
        CommodityStockId = commodityStockId;
    }

    private String CommodityStockId;

    public String getShopCartItemId() {
        return ShopCartItemId;
    }

    public void setShopCartItemId(String shopCartItemId) {
        ShopCartItemId = shopCartItemId;
    }

    /**
     * The cart item id and the three limit counts are columns; the int limits default to 0 on a
     * new instance.
     */
    @DatabaseField
    private String ShopCartItemId;
    @DatabaseField
    private int LimitBuyEach;
    @DatabaseField
    private int LimitBuyTotal;
    @DatabaseField
    private int SurplusLimitBuyTotal;

    public List<MySelectedComAttibutes> getSelectedComAttibutes() {
        return SelectedComAttibutes;
    }

    public void setSelectedComAttibutes(List<MySelectedComAttibutes> selectedComAttibutes) {
        SelectedComAttibutes = selectedComAttibutes;
    }

    public List<SelectedAttributes> getSelectedAttributes() {
        return SelectedAttributes;
    }

    public void setSelectedAttributes(List<SelectedAttributes> selectedAttributes) {
        SelectedAttributes = selectedAttributes;
    }

    /**
     * Neither selection list is a column. Only AttributesString below is stored, so a row read
     * back from the database has both lists null.
     */
    private List<MySelectedComAttibutes> SelectedComAttibutes;
    private List<SelectedAttributes> SelectedAttributes;

    public String getAttributesString() {
        return AttributesString;
    }

    public void setAttributesString(String attributesString) {
        AttributesString = attributesString;
    }

    @DatabaseField
    private String AttributesString;

    @DatabaseField
    private int CollectNum;
    @DatabaseField
    private String Color;
    private List<MyComAttibutes> ComAttibutes;
    @DatabaseField
    private int CommodityNumber;
    /**
     * Primary key of the ORMLite table, so two instances with the same Id map to the same row.
     */
    @DatabaseField(id = true)
    private String Id;
    @DatabaseField
    private String Intensity;
    @DatabaseField
    private boolean IsCollect;
    @DatabaseField
    private String Name;
    @DatabaseField
    private String Pic;
    /**
     * Pictures, Reviews and ComAttibutes hold nested objects and carry no annotation, so they
     * exist only in memory.
     */
    private List<MyPictures> Pictures;
    @DatabaseField
    private String Price;
    @DatabaseField
    private String ReviewNum;
    private List<MyRevies> Reviews;
    @DatabaseField
    private String Size;
    @DatabaseField
    private int State;
    @DatabaseField
    private int Stock;
    @DatabaseField
    private int Total;

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        this.CollectNum = collectNum;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        this.Color = color;
    }

    public List<MyComAttibutes> getComAttibutes() {
        return ComAttibutes;
    }

    public void setComAttibutes(List<MyComAttibutes> comAttibutes) {
        this.ComAttibutes = comAttibutes;
    }

    public int getCommodityNumber() {
        return CommodityNumber;
    }

    public void setCommodityNumber(int commodityNumber) {
        this.CommodityNumber = commodityNumber;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getIntensity() {
        return Intensity;
    }

    public void setIntensity(String intensity) {
        this.Intensity = intensity;
    }

    public boolean isIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.IsCollect = isCollect;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        this.Pic = pic;
    }

    public List<MyPictures> getPictures() {
        return Pictures;
    }

    public void setPictures(List<MyPictures> pictures) {
        this.Pictures = pictures;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }


    public String getReviewNum() {
        return ReviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.ReviewNum = reviewNum;
    }

    public List<MyRevies> getReviews() {
        return Reviews;
    }

    public void setReviews(List<MyRevies> reviews) {
        this.Reviews = reviews;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        this.Size = size;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        this.Stock = stock;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        this.Total = total;
    }

    /**
     * Lists most fields but leaves out checkmsg, FreightTo, Freight, IsSetMulti, CommodityStocks,
     * CommodityId, currentStock, CommodityStockId, the three limit counts, SelectedAttributes,
     * DiscountPrice, Description and HasReview. The nested lists print through their elements' own
     * toString.
     */
    @Override
    public String toString() {
        return "CommodityListVo [AttributesString=" + AttributesString
                + ", CollectNum=" + CollectNum + ", Color=" + Color
                + ", ComAttibutes=" + ComAttibutes + ", CommodityNumber="
                + CommodityNumber + ", Id=" + Id + ", Intensity=" + Intensity
                + ", IsCollect=" + IsCollect + ", Name=" + Name + ", Pic="
                + Pic + ", Pictures=" + Pictures + ", Price=" + Price
                + ", ReviewNum=" + ReviewNum + ", Reviews=" + Reviews
                + ", SelectedComAttibutes=" + SelectedComAttibutes + ", Size="
                + Size + ", State=" + State + ", Stock=" + Stock + ", Total="
                + Total + ", ShopCartItemId=" + ShopCartItemId + "]";
    }


    /**
     * Stored column with no initializer, so a new instance holds 0.0, not the -1 that getRealPrice
     * treats as no discount.
     */
    @DatabaseField
    private double DiscountPrice;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @DatabaseField
    private String Description;


    public boolean isHasReview() {
        return HasReview;
    }

    public void setHasReview(boolean hasReview) {
        HasReview = hasReview;
    }

    @DatabaseField
    private boolean HasReview;


    public double getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        DiscountPrice = discountPrice;
    }


    /**
     * Passes DiscountPrice to NumberUtils.getShowPrice whenever it differs from -1. Only exactly
     * -1 sends Price and Intensity through NumberUtils.getRealPriceForSale first. For instance,
     * DiscountPrice 59.0 yields the formatted 59.0 whatever Price holds, while -1 derives the
     * price from Price and Intensity.
     */
    public String getRealPrice() {
        if (DiscountPrice != -1) {
            return NumberUtils.getShowPrice(DiscountPrice);
        }
        return NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale(Price, Intensity));
    }

    /**
     * Ignores both DiscountPrice and Intensity: Price is converted with NumberUtils.strToDoulbe
     * and formatted, so the result reflects only the stored Price string.
     */
    public String getRealPriceAfterSubmitorder() {
        return NumberUtils.getShowPrice(NumberUtils.strToDoulbe(Price));
    }

    public int getLimitBuyEach() {
        return LimitBuyEach;
    }

    public void setLimitBuyEach(int limitBuyEach) {
        LimitBuyEach = limitBuyEach;
    }

    public int getLimitBuyTotal() {
        return LimitBuyTotal;
    }

    public void setLimitBuyTotal(int limitBuyTotal) {
        LimitBuyTotal = limitBuyTotal;
    }

    public int getSurplusLimitBuyTotal() {
        return SurplusLimitBuyTotal;
    }

    public void setSurplusLimitBuyTotal(int surplusLimitBuyTotal) {
        SurplusLimitBuyTotal = surplusLimitBuyTotal;
    }

    /**
     * Inner, non-static class. Each MyRevies keeps a reference to an enclosing CommodityListVo and
     * can only be created through one, as in outer.new MyRevies(). Serializing a MyRevies
     * therefore also writes that enclosing object.
     */
    public class MyRevies implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<MySelectedComAttibutes> getSelectedComAttibutes() {
            return SelectedComAttibutes;
        }

        public void setSelectedComAttibutes(
                List<MySelectedComAttibutes> selectedComAttibutes) {
            SelectedComAttibutes = selectedComAttibutes;
        }

        /**
         * The review's own selected-attribute list, independent of the outer object's
         * SelectedComAttibutes field.
         */
        private List<MySelectedComAttibutes> SelectedComAttibutes;
        private String AppId;
        private String CommodityColor;
        private String CommodityName;
        private String CommodityPicture;
        private String CommoditySize;
        private String Details;
        private String Name;
        private String OrderItemId;

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getCommodityColor() {
            return CommodityColor;
        }

        public void setCommodityColor(String commodityColor) {
            CommodityColor = commodityColor;
        }

        public String getCommodityName() {
            return CommodityName;
        }

        public void setCommodityName(String commodityName) {
            CommodityName = commodityName;
        }

        public String getCommodityPicture() {
            return CommodityPicture;
        }

        public void setCommodityPicture(String commodityPicture) {
            CommodityPicture = commodityPicture;
        }

        public String getCommoditySize() {
            return CommoditySize;
        }

        public void setCommoditySize(String commoditySize) {
            CommoditySize = commoditySize;
        }

        public String getDetails() {
            return Details;
        }

        public void setDetails(String details) {
            Details = details;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getOrderItemId() {
            return OrderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            OrderItemId = orderItemId;
        }

        public List<MyReplays> getReplays() {
            return Replays;
        }

        public void setReplays(List<MyReplays> replays) {
            Replays = replays;
        }

        public String getSubTime() {
            return SubTime;
        }

        public void setSubTime(String subTime) {
            SubTime = subTime;
        }

        public String getUserHead() {
            return UserHead;
        }

        public void setUserHead(String userHead) {
            UserHead = userHead;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        /**
         * Replies to this review; stays null until setReplays is called.
         */
        private List<MyReplays> Replays;
        private String SubTime;
        private String UserHead;
        private String UserId;

        /**
         * Prints every field of the review, with Replays and SelectedComAttibutes rendered through
         * their elements' own toString.
         */
        @Override
        public String toString() {
            return "MyRevies [AppId=" + AppId + ", CommodityColor="
                    + CommodityColor + ", CommodityName=" + CommodityName
                    + ", CommodityPicture=" + CommodityPicture
                    + ", CommoditySize=" + CommoditySize + ", Details="
                    + Details + ", Name=" + Name + ", OrderItemId="
                    + OrderItemId + ", Replays=" + Replays
                    + ", SelectedComAttibutes=" + SelectedComAttibutes
                    + ", SubTime=" + SubTime + ", UserHead=" + UserHead
                    + ", UserId=" + UserId + "]";
        }


    }

}
