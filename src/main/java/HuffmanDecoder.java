/**
 * Turns a compact table string into a binary decoding tree, then decodes byte arrays into text by
 * walking that tree one bit at a time. Each byte is read from its lowest bit up, so codes are
 * stored bit-reversed in the tree. One table entry is an escape leaf: after it, 16 raw bits give a
 * literal character. decode resets the shared cursor fields on every call and is synchronized
 * because those fields are instance state; running totals of bytes read and characters produced
 * accumulate across calls.
 */
public class HuffmanDecoder
{

    /**
     * The escape leaf's string. decode compares it by identity with the leaf it reaches, which
     * works because this same object is stored in the tree.
     */
    private Object escapeMarker;
    /**
     * Each node is a two-slot array: internal nodes hold child arrays in both slots, while leaves
     * have slot 0 null and their string in slot 1.
     */
    private Object tree[];
    private long bytesIn;
    private long charsOut;
    private boolean finished;
    private byte data[];
    private int bitOffset;
    private int byteOffset;

    public HuffmanDecoder(String encodedTable)
    {
        bitOffset = 0;
        byteOffset = 0;
        bytesIn = 0L;
        charsOut = 0L;
        tree = new Object[2];
        buildTree(tree, encodedTable);
    }

    // Each entry is a header char (string length and code depth) followed by the string itself.
    private final void buildTree(Object root[], String encodedTable)
    {
        int tableLength = encodedTable.length();
        int currDepth = -33;
        int currCode = 1;
        int valueLength = 0;
        // Each entry moves pos past its header and its string.
        for(int pos = 0; pos < tableLength; pos += valueLength + 1)
        {
            char c = encodedTable.charAt(pos);
            int targetDepth;
            // Entries whose length or depth don't fit in one char start with a 255 marker,
            // followed by a length-minus-one char and a depth char.
            if(c == 255)
            {
                valueLength = encodedTable.charAt(pos + 1) + 1;
                targetDepth = encodedTable.charAt(pos + 2);
                pos += 2;
            } else
            {
                // Otherwise one char packs both values: 44 gives length 3 and depth 2.
                valueLength = (c / 21) + 1;
                targetDepth = c % 21;
            }
            // Codes are handed out in order. An even code is simply incremented, while an odd one
            // first drops its trailing 1 bits to climb to a free branch; both then pad with 0 bits
            // down to the new depth.
            if((currCode & 1) == 0)
            {
                currCode++;
                for(; currDepth < targetDepth; currDepth++)
                    currCode <<= 1;

            } else
            {
                while((currCode & 1) == 1)
                {
                    currCode >>= 1;
                    currDepth--;
                }
                currCode++;
                for(; currDepth < targetDepth; currDepth++)
                    currCode <<= 1;

            }
            // Reversed so the tree can be descended lowest bit first, matching readBit.
            int reversedCode = reverseBits(currCode, targetDepth);
            String value = encodedTable.substring(pos + 1, pos + valueLength + 1);
            if(valueLength == 3 && value.equals(StringTable.get(16503)))
                escapeMarker = value;
            insert(root, value, reversedCode, targetDepth);
        }

    }

    public synchronized String decode(byte data[])
    {
        if(data == null)
            return null;
        // The initial capacity assumes about 1.67 characters per input byte.
        StringBuffer output = new StringBuffer((data.length * 100) / 60);
        this.data = data;
        bitOffset = 0;
        byteOffset = 0;
        finished = data.length == 0;
        Object table[] = tree;
        int bit;
        // The loop stops only after the eighth bit of the last byte has been read, and an empty
        // array skips it.
        while(!finished) 
        {
            bit = readBit();
            table = (Object[])table[bit];
            if(table[0] == null)
            {
                if(table[1] == escapeMarker)
                {
                    // Escape leaf: the next 16 bits hold a literal character.
                    char ch = '\0';
                    // The 16 bits arrive lowest first: 1 bits at positions 0 and 6 give 65, 'A'.
                    for(int i = 0; i < 16; i++)
                    {
                        bit = readBit();
                        ch += bit << i;
                    }

                    output.append(ch);
                } else
                {
                    output.append((String)table[1]);
                }
                // Every completed symbol restarts the walk from the root.
                table = tree;
            }
        }
        String result = output.toString();
        charsOut += result.length();
        bytesIn += data.length;
        return result;
    }

    private final boolean insert(Object table[], String value, int currCode, int targetDepth)
    {
        if(targetDepth == 0)
        {
            table[1] = value;
            return table[0] == null;
        }
        if(table[0] == null)
        {
            if(table[1] != null)
                return false;
            table[0] = new Object[2];
            table[1] = new Object[2];
        }
        // Each level consumes the code's lowest bit, with 0 going to slot 0 and 1 to slot 1; the
        // method returns false if the path runs into an existing leaf.
        return insert((Object[])table[currCode & 1], value, currCode >> 1, targetDepth - 1);
    }

    private final int readBit()
    {
        int bit = 0;
        // Bit 0 of each byte is read first.
        if((data[byteOffset] & 1 << bitOffset) != 0)
            bit = 1;
        bitOffset++;
        if(bitOffset > 7)
        {
            bitOffset = 0;
            byteOffset++;
            if(byteOffset == data.length)
                finished = true;
        }
        return bit;
    }

    private final int reverseBits(int currCode, int targetDepth)
    {
        int result = 0;
        int currBit = 1;
        // Mirrors the low targetDepth bits: 0b011 at depth 3 becomes 0b110.
        int targetBit = 1 << targetDepth - 1;
        for(; targetDepth > 0; targetDepth--)
        {
            if((currCode & currBit) != 0)
                result += targetBit;
            currBit <<= 1;
            targetBit >>= 1;
        }

        return result;
    }
}
