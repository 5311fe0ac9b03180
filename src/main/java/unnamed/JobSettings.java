package unnamed;

import java.io.IOException;

/**
 * The settings of one print job: the {@link DocumentInfo} that the print dialogs fill in, the
 * intents carry (persisted) and the print threads and drivers read. The callers write and read
 * some settings under different members, which share one field here: the copies text
 * (setDisplayName; getPaperName, getCopyCount), the job's title (setPaperName; getDisplayName),
 * pages per sheet (setPriority, setErrorPolicy; getQuality, getPriority), collate (setDuplex;
 * isSingleSided), the paper size (setPaperSize, setCopyCount; getPaperSize) and the file's name
 * (setDescription, as the preview and the spooler give it; getFileName).
 */
public class JobSettings implements DocumentInfo {

    private static final int TAG = ('J' << 24) | ('O' << 16) | ('B' << 8) | ('S' << 0);

    private Object value;
    private String copies = "1"; // the print screen's copies text
    private boolean duplex;
    private boolean collated;
    private boolean color = true;
    private short paperSize = -1;
    private int pageCount;
    private int quality;
    private boolean draft;
    private String title;
    private boolean enabled = true;
    private int pagesPerSheet = 1; // one, as the print preferences default it
    private FloatBounds outline;
    private String description;
    private int pageCopies;
    private int sheetCount;
    private long creationTime;
    private String fileName;
    private int orientation;
    private int resolution;
    private int rotation;
    private int contentType;
    private int firstPage;

    public JobSettings() {
    }

    public JobSettings(final String fileName) {
        this.fileName = fileName;
    }

    /** A copy of the settings; the value and the outline are shared. */
    public JobSettings copy() {
        final JobSettings c = new JobSettings();
        c.value = value;
        c.copies = copies;
        c.duplex = duplex;
        c.collated = collated;
        c.color = color;
        c.paperSize = paperSize;
        c.pageCount = pageCount;
        c.quality = quality;
        c.draft = draft;
        c.title = title;
        c.enabled = enabled;
        c.pagesPerSheet = pagesPerSheet;
        c.outline = outline;
        c.description = description;
        c.pageCopies = pageCopies;
        c.sheetCount = sheetCount;
        c.creationTime = creationTime;
        c.fileName = fileName;
        c.orientation = orientation;
        c.resolution = resolution;
        c.rotation = rotation;
        return c;
    }

    @Override
    public DocumentInfo getOriginal() {
        return copy();
    }

    @Override
    public void setValue(final Object o) { value = o; }
    @Override
    public Object getValue() { return value; }
    @Override
    public void setCopyCount(final Short size) { setPaperSize(size); } // the print screen's paper size code
    @Override
    public int getCopyCount() { return StringUtils.isInteger(copies) ? Integer.parseInt(copies) : 1; }
    @Override
    public void setPaperSize(final Short size) { paperSize = size != null ? size.shortValue() : -1; }
    @Override
    public short getPaperSize() { return paperSize; }
    @Override
    public boolean isDuplex() { return duplex; }
    @Override
    public void setDuplex(final boolean b) { duplex = b; }
    @Override
    public boolean isSingleSided() { return duplex; } // collated: the collate switch writes setDuplex
    @Override
    public boolean isCollated() { return collated; }
    @Override
    public void setCollated(final boolean b) { collated = b; }
    @Override
    public boolean isColor() { return color; }
    @Override
    public void setColor(final boolean b) { color = b; }
    @Override
    public boolean isDraft() { return draft; }
    @Override
    public void setDraft(final boolean b) { draft = b; }
    @Override
    public int getPageCount() { return pageCount; }
    @Override
    public void setPageCount(final int pageCount) { this.pageCount = pageCount; }
    @Override
    public int getOrientation() { return orientation; }
    @Override
    public void setOrientation(final int mask) { orientation = mask; }
    @Override
    public boolean isLandscape() { return orientation != 0; }
    @Override
    public int getRotation() { return rotation; }
    @Override
    public int getQuality() { return pagesPerSheet; }
    @Override
    public void setQuality(final int quality) { this.quality = quality; }
    @Override
    public String getPaperName() { return copies; }
    @Override
    public void setPaperName(final String title) { this.title = title; }
    @Override
    public boolean isEnabled() { return enabled; }
    @Override
    public int getPriority() { return pagesPerSheet; }
    @Override
    public void setPriority(final int pages) { pagesPerSheet = pages; }
    @Override
    public FloatBounds getOutline() { return outline; }
    @Override
    public void setOutline(final FloatBounds bounds) { outline = bounds; }
    @Override
    public String getDescription() { return description; }
    @Override
    public void setDescription(final String fileName) { this.fileName = fileName; }
    @Override
    public int getPageCopies() { return pageCopies; }
    @Override
    public void setPageCopies(final int pages) { pageCopies = pages; }
    @Override
    public int getSheetCount() { return sheetCount; }
    @Override
    public void setSheetCount(final int pages) { sheetCount = pages; }
    @Override
    public long getCreationTime() { return creationTime; }
    @Override
    public void setCreationTime(final long time) { creationTime = time; }
    @Override
    public String getDisplayName() { return title; }
    @Override
    public void setDisplayName(final String copies) { this.copies = copies; }
    @Override
    public String getFileName() { return fileName; }
    @Override
    public void setResolution(final int resolution) { this.resolution = resolution; }

    /** The print service's job: document (3), photo (4) or unknown (5) content. */
    public void setContentType(final int type) { contentType = type; }

    public void setFirstPage(final int page) { firstPage = page; }

    /** Pages per sheet, as the print service's option gives it (the options dialog's choice). */
    public void setErrorPolicy(final int pages) { pagesPerSheet = pages; }

    /** The print options dialog's preview choice, which AdvancedSettingsActivity reads as isColor. */
    public void setPreview(final boolean b) { color = b; }

    @Override
    public void writeTo(final EndianDataOutput out) throws IOException {
        Persister.writeIntPair(TAG, 1, out);
        out.writeNullableString(copies);
        out.writeBoolean(duplex);
        out.writeBoolean(collated);
        out.writeBoolean(color);
        out.writeShort(paperSize);
        out.writeInt(pageCount);
        out.writeInt(quality);
        out.writeBoolean(draft);
        out.writeNullableString(title);
        out.writeBoolean(enabled);
        out.writeInt(pagesPerSheet);
        out.writeNullableString(description);
        out.writeInt(pageCopies);
        out.writeInt(sheetCount);
        out.writeLong(creationTime);
        out.writeNullableString(fileName);
        out.writeInt(orientation);
        out.writeInt(resolution);
        out.writeInt(rotation);
    }

    @Override
    public void readFrom(final EndianDataInput in) throws IOException {
        final Persister.VersionTag tag = Persister.readIntPair(in);
        if (tag == null || tag.tag != TAG || tag.version != 1) {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        }
        copies = in.readNullableString();
        duplex = in.readBoolean();
        collated = in.readBoolean();
        color = in.readBoolean();
        paperSize = in.readShort();
        pageCount = in.readInt();
        quality = in.readInt();
        draft = in.readBoolean();
        title = in.readNullableString();
        enabled = in.readBoolean();
        pagesPerSheet = in.readInt();
        description = in.readNullableString();
        pageCopies = in.readInt();
        sheetCount = in.readInt();
        creationTime = in.readLong();
        fileName = in.readNullableString();
        orientation = in.readInt();
        resolution = in.readInt();
        rotation = in.readInt();
    }

    @Override
    public String getTypeName() {
        return "479CE437-FFFD-4f4b-AA18-76078A79DA4E";
    }
}
