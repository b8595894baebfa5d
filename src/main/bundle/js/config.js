/* Server addresses, put in by the packer from the bundle's settings. */
var CONFIG = {
    esbUrl: "@ESB_URL@"
};
