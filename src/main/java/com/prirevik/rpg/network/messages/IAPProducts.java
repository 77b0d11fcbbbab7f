/*
 * Reads and writes a list of product records in two wire formats, each record holding an ID, base
 * and bonus diamond counts, base and bonus VIP ticket counts and a sale badge. The reading
 * constructor looks at the first byte and picks either the current format, decoded by innerRead
 * and innerReadFieldProducts, or the V1 format, decoded by innerReadV1. writeData and writeDataV1
 * produce the matching bytes. The current format stores the list column by column inside one
 * block: a count, then every product's ID, then every base diamond count, and so on, so the reader
 * and the writer must keep the same column order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IAPProducts extends NetworkMessage {

    private static final String FULL_NAME = "IAPProducts1";

    /**
     * Each reader replaces this list instead of appending to it, so a decoded message holds only
     * the products from its input.
     */
    public List<IAPProduct> products;

    public IAPProducts() {
        super(FULL_NAME);
        products = new ArrayList(0);

    }

    /**
     * Empty input gives a V1 message with an empty list. First byte 43 selects the current format.
     * First byte 42 followed by three zero bytes selects V1, with the leading tag already
     * consumed. Any other first byte throws RuntimeException.
     */
    public IAPProducts(MessageReader in) throws IOException {
        super(FULL_NAME, in);
        products = new ArrayList(0);

        if(in.available() == 0) {
            setVersion(GruntVersion.V1);
        }
        else {
            int version = in.read();
            switch(version) {
            default:
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(version).append('\'').toString());

            case 43: // '+'
                innerRead(in);
                return;

            case 42: // '*'
                if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(in, true);
                    return;
                }
                break;
            }
        }
    }

    protected boolean innerRead(MessageReader aMessageReader) throws IOException {
        if(!innerReadFieldProducts(aMessageReader))
            return false;
        return true;
    }

    /**
     * Empty input, or a shouldReadNext result other than READ or ABORT, leaves the list as it was
     * and returns true. After the count, one empty IAPProduct is made per slot, and each later
     * column fills the slots in list order. A column cut off by the end of input leaves that field
     * as new IAPProduct() set it. Example: two products arrive as count 2, ID one, ID two, then
     * base diamonds one and two, and so on.
     */
    protected boolean innerReadFieldProducts(MessageReader aMessageReader) throws IOException {
        if(aMessageReader.available() == 0)
            return true;

        switch(shouldReadNext(16, aMessageReader)) {
        case READ:
            break;
        case ABORT:
            return false;
        default:
            return true;
        }

        // Opened only after the marker check, to pair with writeData, which calls beginBlock after
        // its first marker; endBlock below closes it.
        aMessageReader.beginBlock();
        int i = PackUtil.unpackSize(aMessageReader);
        // Checked before allocation so the list capacity is bounded by the input; a count of 5
        // with 3 bytes left throws IOException, and so does any negative count.
        checkProductCount(i, aMessageReader);
        this.products = new ArrayList<IAPProduct>(i);

        // All products exist before any column is read, so each column loop can assign into them
        // by position.
        for(int j = 0; j < i; j++) {
            IAPProduct product = new IAPProduct();
            this.products.add(product);
        }

        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                for(IAPProduct product : this.products)
                    product.productID = PackUtil.unpackString(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                for(IAPProduct product : this.products)
                    product.baseDiamonds = PackUtil.unpackInt(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                for(IAPProduct product : this.products)
                    product.bonusDiamonds = PackUtil.unpackInt(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                for(IAPProduct product : this.products)
                    product.baseVIPTickets = PackUtil.unpackInt(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                for(IAPProduct product : this.products)
                    product.bonusVIPTickets = PackUtil.unpackInt(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        // The badge column holds enum ordinals, so reordering the SaleBadgeType constants would
        // change the meaning of values already encoded.
        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                for(IAPProduct product : this.products) {
                    int badgeIndex = PackUtil.unpackInt(aMessageReader);
                    // unknown ordinals fall back to NONE
                    if(badgeIndex >= 0 && badgeIndex < SaleBadgeType.valuesCached().length)
                        product.saleBadgeType = SaleBadgeType.valuesCached()[badgeIndex];
                    else
                        product.saleBadgeType = SaleBadgeType.NONE;
                }
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        aMessageReader.endBlock();
        return true;
    }

    /**
     * Reads the V1 layout: a 42 tag, a count, then each product in turn from the shared reader.
     * When aTypeAlreadyRead is false, the tag is read here, and a missing or different tag returns
     * with the list unchanged.
     */
    public void innerReadV1(MessageReader aMessageReader, boolean aTypeAlreadyRead) throws IOException {
        if(!aTypeAlreadyRead && (aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42))
            return;

        int i = PackUtil.unpackInt(aMessageReader);
        checkProductCount(i, aMessageReader);
        this.products = new ArrayList<IAPProduct>(i);

        for(int j = 0; j < i; j++) {
            IAPProduct product = new IAPProduct();
            product.innerReadV1(aMessageReader, false);
            this.products.add(product);
        }

    }

    // every product takes at least one byte of the remaining input
    private static void checkProductCount(int count, MessageReader aMessageReader) throws IOException {
        if(count < 0 || count > aMessageReader.available())
            throw new IOException("Invalid product count: " + count);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IAPProducts [");
        // Relies on List.toString, which prints each IAPProduct through its own toString.
        builder.append((new StringBuilder()).append("products=").append(products).toString());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes marker 16, opens the block, writes the count, then writes six columns, each led by
     * marker 16, in the order innerReadFieldProducts reads them. Each for loop writes in its
     * update clause, after next() has set the loop variable.
     */
    public void writeData(BufferWriter out) throws IOException {
        out.write(16);
        out.beginBlock();
        PackUtil.packInt(out, products.size());
        out.write(16);
        IAPProduct idProduct;
        for(Iterator<IAPProduct> iterator = products.iterator(); iterator.hasNext(); PackUtil.packString(out, idProduct.productID))
            idProduct = iterator.next();

        out.write(16);
        IAPProduct baseDiamondsProduct;
        for(Iterator<IAPProduct> iterator1 = products.iterator(); iterator1.hasNext(); PackUtil.packInt(out, baseDiamondsProduct.baseDiamonds))
            baseDiamondsProduct = iterator1.next();

        out.write(16);
        IAPProduct bonusDiamondsProduct;
        for(Iterator<IAPProduct> iterator2 = products.iterator(); iterator2.hasNext(); PackUtil.packInt(out, bonusDiamondsProduct.bonusDiamonds))
            bonusDiamondsProduct = iterator2.next();

        out.write(16);
        IAPProduct baseTicketsProduct;
        for(Iterator<IAPProduct> iterator3 = products.iterator(); iterator3.hasNext(); PackUtil.packInt(out, baseTicketsProduct.baseVIPTickets))
            baseTicketsProduct = iterator3.next();

        out.write(16);
        IAPProduct bonusTicketsProduct;
        for(Iterator<IAPProduct> iterator4 = products.iterator(); iterator4.hasNext(); PackUtil.packInt(out, bonusTicketsProduct.bonusVIPTickets))
            bonusTicketsProduct = iterator4.next();

        out.write(16);
        IAPProduct badgeProduct;
        // Writes the ordinal, which the reader checks against the range of valuesCached().
        for(Iterator<IAPProduct> iterator5 = products.iterator(); iterator5.hasNext(); PackUtil.packInt(out, badgeProduct.saleBadgeType.ordinal()))
            badgeProduct = iterator5.next();

        out.endBlock();
    }

    /**
     * Writes the layout innerReadV1 reads: the 42 tag, the list size, then each product's own V1
     * encoding back to back.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, products.size());
        IAPProduct product;
        for(Iterator<IAPProduct> iterator = products.iterator(); iterator.hasNext(); product.writeDataV1(out))
            product = iterator.next();

    }

    /**
     * Returns the name passed to super, so callers can get it without building a message.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }
}
