/*
 * SAX handler that pulls the text of the respCode and respDesc elements out of a payment result
 * document. startElement raises a flag for the matching element, characters buffers text while a
 * flag is set, and endElement copies the buffer into that field and clears it.
 */
package com.dev.zlin.zenlavia;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <pre>
 ** 支付结果解析类
 * </pre>
 */
public class PayResultParserHandler extends DefaultHandler {
    private static final String TAG = PayResultParserHandler.class.getSimpleName();

    /* 响应码 */
    private String respCode;
    /* 响应描述 */
    private String respDesc;

    /* 响应码节点标识 */
    private final String PARAM_RESP_CODE = "respCode";
    /* 响应描述节点标识 */
    private final String PARAM_RESP_DESC = "respDesc";


    /**
     * True between the opening and closing respCode tags, and checked by characters.
     */
    private boolean inRespCode = false;
    private boolean inRespDesc = false;


    private StringBuffer buf = new StringBuffer();

    public PayResultParserHandler() {
        super();
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }


    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text can arrive in several chunks, so it is appended rather than assigned: "00" followed
        // by "00" gives "0000".
        if (inRespCode || inRespDesc) {
            buf.append(ch, start, length);
        }
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        if (localName.equals(PARAM_RESP_CODE)) {
            inRespCode = true;
        } else if (localName.equals(PARAM_RESP_DESC)) {
            inRespDesc = true;

        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        if (localName.equals(PARAM_RESP_CODE)) {
            inRespCode = false;
            respCode = buf.toString();
        } else if (localName.equals(PARAM_RESP_DESC)) {
            inRespDesc = false;
            respDesc = buf.toString();
        }
        // Cleared at every end tag, so each stored value holds only its own element's text. An
        // element that never appears leaves its getter returning null.
        buf.setLength(0);
    }

}
