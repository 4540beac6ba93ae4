package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The pictures of the API server stand-in, on its own address: a file uploaded to it (ServerState.files,
 * under /uploads/) as it was sent, for any other path under /images/ (the seed's pictures) a plain
 * generated PNG of one colour, worked out from the path, and under /pay/qr/ (<trade>.png, a WeChat payment's
 * picture) a QR code PNG (zxing) of the trade number.
 */
final class Images implements Route {
    /** The path of a trade's WeChat pay QR code: QR + trade number + ".png". */
    static final String QR = "/pay/qr/";
    private final ServerState state;

    Images(ServerState state) {
        this.state = state;
    }

    @Override
    public Reply handle(Request request) {
        byte[] file = state.files().get(request.path());
        if (file != null) {
            return Reply.raw("image/jpeg", file);
        }
        if (request.path().startsWith(QR)) {
            return Reply.raw("image/png", qr(request.path().substring(QR.length()).replaceFirst("\\.png$", "")));
        }
        return request.path().startsWith("/images/") ? Reply.raw("image/png", picture(request.path())) : Reply.fail(0, "no such file");
    }

    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 80];
        Arrays.fill(pixels, path.hashCode() & 0xFFFFFF);
        image.setRGB(0, 0, 120, 80, pixels, 0, 120);
        return png(image);
    }

    private static byte[] qr(String text) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
